package com.sonyericsson.cs.ma3.core.localdb;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIconSynchError;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIconSynchSecure;

import java.util.ArrayList;

/**
 * A class collecting icon synch result data for secures and errors.
 * 
 */
public abstract class IconSynchResult {

	/**
	 * List of <code>DataIconSynchSecure</code> objects.
	 */
	protected ArrayList<DataIconSynchSecure> secures;

	/**
	 * List of <code>DataIconSynchError</code> objects.
	 */
	protected ArrayList<DataIconSynchError> errors;

	/**
	 * Sets up the lists.
	 */
	protected void initLists() {
		this.secures = new ArrayList<DataIconSynchSecure>();
		this.errors = new ArrayList<DataIconSynchError>();
	}


	/**
	 * Add a DataIconSynchSecure to the list
	 * 
	 * @param contentSecure
	 *            the <code>DataIconSynchSecure</code> object
	 */
	public void addSecure(final DataIconSynchSecure contentSecure) {
		this.secures.add(contentSecure);
	}

	/**
	 * Add a DataIconSynchError to the list
	 * 
	 * @param contentError
	 *            the <code>DataIconSynchError</code> object
	 */
	public void addError(final DataIconSynchError contentError) {
		this.errors.add(contentError);
	}

	/**
	 * Return the number of error objects added to this
	 * <code>IconSynchResult</code> object.
	 * 
	 * @return the number of errors
	 */
	public int getErrorCount() {
		return this.errors.size();
	}

	/**
	 * Get the complete list of <code>DataIconSynchSecure</code> items as an array
	 * 
	 * @return array of DataIconSynchSecure objects
	 */
	public DataIconSynchSecure[] getSecures() {
		DataIconSynchSecure[] secureArray = new DataIconSynchSecure[this.secures.size()];
		this.secures.toArray(secureArray);
		return secureArray;
	}

	/**
	 * Return whether the synch is complete.
	 * 
	 * @return  whether the synch is complete
	 */
	public abstract boolean isComplete();

}
