/*
 * Inserts one PaxLocalDoc through the DAO's insert adapter inside an explicit transaction and
 * returns Kotlin's Unit, so a suspending DAO method can run it through CoroutinesRoom.
 */
package app.data.dao;

import androidx.annotation.NonNull;

import com.mobile.shannon.pax.entity.doc.PaxLocalDoc;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class InsertDocCallable implements Callable<Unit> {
    public final PaxLocalDoc doc;
    public final PaxLocalDocDaoImpl dao;

    public InsertDocCallable(PaxLocalDocDaoImpl dao, PaxLocalDoc paxLocalDoc) {
        this.dao = dao;
        this.doc = paxLocalDoc;
    }

    @Override // java.util.concurrent.Callable
    @NonNull
    public Unit call() throws Exception {
        this.dao.__db.beginTransaction();
        try {
            this.dao.__insertAdapter.insert(this.doc);
            // Success is marked only after insert returns; if insert throws, endTransaction rolls
            // the write back.
            this.dao.__db.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            this.dao.__db.endTransaction();
        }
    }
}
