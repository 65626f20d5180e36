/*
 * Executes the DAO's shared prepared delete statement inside a transaction and returns the number
 * of rows it changed. If execution throws, the transaction ends without being marked successful,
 * and the statement is still released.
 */
package app.data.dao;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

public final class DeleteStatementCall implements Callable<Integer> {
	public final ReadResponseDaoImpl dao;
	
	public DeleteStatementCall(ReadResponseDaoImpl dao) {
		this.dao = dao;
	}
	
	@Override
	public Integer call() throws Exception {
		SupportSQLiteStatement statement = this.dao.__preparedStmtOfDeleteAllResponses.acquire();
		this.dao.__db.beginTransaction();
		try {
			Integer count = Integer.valueOf(statement.executeUpdateDelete());
			this.dao.__db.setTransactionSuccessful();
			return count;
		} finally {
			this.dao.__db.endTransaction();
			this.dao.__preparedStmtOfDeleteAllResponses.release(statement);
		}
	}
}
