package com.mobile.shannon.pax.study.word.wordbook;

import android.view.View;
import android.widget.ImageView;

import com.mobile.shannon.pax.controllers.AudioController;
import com.mobile.shannon.pax.controllers.UserPreferences;
import com.mobile.shannon.pax.entity.dictionary.WordEntity;

import kotlin.text.StringsKt;

/**
 * Plays a word's pronunciation through AudioController. Mode 0 plays only the US speech with
 * wordbook callbacks. Other modes pick the accent from user preference, fall back to the generic
 * URL, and use spell callbacks.
 */
public final class WordbookSpeakClickListener implements View.OnClickListener {

    public final WordEntity entity;
    public final ImageView imageView;
    public final int mode;

    public WordbookSpeakClickListener(WordEntity wordEntity, ImageView imageView, int i) {
        this.mode = i;
        this.entity = wordEntity;
        this.imageView = imageView;
    }

    @Override
    public final void onClick(View view) {
        ImageView imageView = this.imageView;
        // entity must not be null, because both branches call methods on it without a check.
        WordEntity entity = this.entity;
        // url starts as null so that a missing Basic goes straight to the getSpeakURL fallback.
        String url = null;
        switch (this.mode) {
            case 0:
                {
                    WordEntity.Basic basic = entity.getBasic();
                    // Mode 0 has no fallback: without a Basic, or with no US speech, play receives
                    // null.
                    AudioController.INSTANCE.play(basic != null ? basic.getUsSpeech() : null, 1f, null, true,
                            new StartDrawableAnimation(imageView), new StopDrawableAnimation(imageView));
                    return;
                }
            default:
                {
                    // Prefer the accent chosen by the user, falling back to the generic speech URL
                    if (UserPreferences.INSTANCE.isBritishPronunciation()) {
                        WordEntity.Basic basic = entity.getBasic();
                        if (basic != null) {
                            url = basic.getUkSpeech();
                        }
                        // A null or blank accent URL, e.g. "  ", is replaced by getSpeakURL(),
                        // which may itself be null.
                        if (url == null || StringsKt.isBlank(url)) {
                            url = entity.getSpeakURL();
                        }
                    } else {
                        WordEntity.Basic basic = entity.getBasic();
                        if (basic != null) {
                            url = basic.getUsSpeech();
                        }
                        if (url == null || StringsKt.isBlank(url)) {
                            url = entity.getSpeakURL();
                        }
                    }
                    AudioController.INSTANCE.play(url, 1f, null, true, new StartDrawableAnimation(imageView),
                            new StopDrawableAnimation(imageView));
                    return;
                }
        }
    }
}
