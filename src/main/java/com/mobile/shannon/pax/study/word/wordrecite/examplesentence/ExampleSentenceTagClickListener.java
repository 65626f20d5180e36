package com.mobile.shannon.pax.study.word.wordrecite.examplesentence;

import com.mobile.shannon.pax.entity.dictionary.WordStudy;
import com.mobile.shannon.pax.entity.study.SentenceQuestion;
import com.mobile.shannon.pax.study.word.wordrecite.WordChooseTagAdapter;
import com.mobile.shannon.pax.widget.getwordtextview.GetWordTextView;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.zhy.view.flowlayout.TagView;

/**
 * Handles a tap on a choice tag under an example sentence. It forwards the tap to the pager
 * adapter's handler with the tapped position.
 */
public final class ExampleSentenceTagClickListener implements TagFlowLayout.OnTagClickListener {

    public final WordStudy $wordStudy;
    public final GetWordTextView $wordTextView;
    public final SentenceQuestion question;
    public final WordExampleSentencePagerAdapter this$0;
    public final WordChooseTagAdapter this$1;

    public ExampleSentenceTagClickListener(WordChooseTagAdapter wordChooseTagAdapter, SentenceQuestion sentenceQuestion, WordStudy wordStudy, GetWordTextView getWordTextView, WordExampleSentencePagerAdapter wordExampleSentencePagerAdapter) {
        this.this$1 = wordChooseTagAdapter;
        this.question = sentenceQuestion;
        this.$wordStudy = wordStudy;
        this.$wordTextView = getWordTextView;
        this.this$0 = wordExampleSentencePagerAdapter;
    }

    @Override
    public final void onTagClick(TagView tagView, int i, TagFlowLayout tagFlowLayout) {
        // The handler receives this$1 (the tag adapter) first and this$0 (the pager adapter) last.
        WordExampleSentencePagerAdapter.Companion.onChoiceSelected(this.this$1, this.question, this.$wordStudy, this.$wordTextView, this.this$0, i);
    }
}
