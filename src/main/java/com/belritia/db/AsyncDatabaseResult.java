package com.belritia.db;

import com.belritia.async.AsyncResult;

/**
 * The result of an asynchronous database query.
 *
 */
public interface AsyncDatabaseResult extends AsyncResult<DatabaseError, DatabaseResults> {
	
	/** Invoked if the database query was successful. */
	void onSuccess(DatabaseResults results);
	
	/** Invoked if the database query was a failure. */
	void onFailure(DatabaseError error);

}
