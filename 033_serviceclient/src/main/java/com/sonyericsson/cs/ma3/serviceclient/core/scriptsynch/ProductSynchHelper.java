package com.sonyericsson.cs.ma3.serviceclient.core.scriptsynch;

import com.sonyericsson.cs.generic.progress.ProgressListener;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataGetProductKey;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProduct;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProductSynch;
import com.sonyericsson.cs.ma3.core.localdb.IconSynchResult;
import com.sonyericsson.cs.ma3.core.localdb.ProductSynchState;
import com.sonyericsson.cs.ma3.core.localdb.ProductTable;
import com.sonyericsson.cs.ma3.serviceclient.core.requests.GetProductTask;
import com.sonyericsson.cs.ma3.serviceclient.core.requests.ServiceCallOperation;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This class represents helper functionality for synchronizing products.
 */
class ProductSynchHelper {

	/**
	 * Creates a GetProductTask with DataGetProductKeys copied from the product synch entries.
	 * 
	 * @param updatedScripts list of scripts we want to update
	 * @return GetProducts request, or null if there is nothing to request
	 */
	static GetProductTask collectProducts(Hashtable<Long, IconSynchResult> updatedScripts) {
		ArrayList<DataGetProductKey> listFill = new ArrayList<DataGetProductKey>();
		Enumeration enumeration = updatedScripts.elements();

		while (enumeration.hasMoreElements()) {
			Object o = enumeration.nextElement();

			if (o instanceof ProductSynchState) {
				ProductSynchState dst = (ProductSynchState) o;
				if (dst.getDirty()) {
					DataProductSynch synch = dst.getProductSynch();
					listFill.add(new DataGetProductKey(synch.aId, synch.aProductVersionNumber,
							synch.aProductLastUpdated, synch.aSecurePass));

				}
			}
		}

		if (listFill.size() == 0) {
			return null;
		}
		DataGetProductKey[] listKey = new DataGetProductKey[listFill.size()];
		listFill.toArray(listKey);
		return new GetProductTask(listKey);
	}

	/**
	 * Synchs the product needed by a script
	 * 
	 * @param items downloaded requests
	 * @param iGetProd index of the GetProducts request in the item list
	 * @param listener progress listener
	 * @throws SQLException from underlying DB access
	 */
	static synchronized void syncProducts(ServiceCallOperation[] items, int iGetProd,
			int totalFiles, ProgressListener listener) throws SQLException {
		if (items[iGetProd] instanceof GetProductTask) {
			GetProductTask getProd = (GetProductTask) items[iGetProd];

			DataProduct[] products = getProd.getProducts();

			for (int i = 0; i < products.length; i++) {
				if (!ProductTable.exists(products[i].aId, products[i].aProductVersionNumber,
						products[i].aProductLastUpdated)) {
					ProductTable.insert(products[i]);
				}
			}
		}
	}
}
