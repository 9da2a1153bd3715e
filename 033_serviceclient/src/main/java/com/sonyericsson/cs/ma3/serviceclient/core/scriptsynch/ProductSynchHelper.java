package com.sonyericsson.cs.ma3.serviceclient.core.scriptsynch;

import com.sonyericsson.cs.generic.progress.ProgressListener;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataGetProductKey;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProduct;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProductSynch;
import com.sonyericsson.cs.ma3.core.localdb.LocalDbProducts;
import com.sonyericsson.cs.ma3.core.localdb.ProductSynchInfo;
import com.sonyericsson.cs.ma3.core.localdb.SynchInfo;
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
	static GetProductTask collectProducts(Hashtable<Long, SynchInfo> updatedScripts) {
		ArrayList<DataGetProductKey> listFill = new ArrayList<DataGetProductKey>();
		Enumeration enumeration = updatedScripts.elements();

		while (enumeration.hasMoreElements()) {
			Object o = enumeration.nextElement();

			if (o instanceof ProductSynchInfo) {
				ProductSynchInfo dst = (ProductSynchInfo) o;
				if (dst.needsSynch()) {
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

			DataProduct[] products = getProd.getProducts2();

			for (int i = 0; i < products.length; i++) {
				if (!LocalDbProducts.exists(products[i].aId, products[i].aProductVersionNumber,
						products[i].aProductLastUpdated)) {
					LocalDbProducts.store(products[i]);
				}
			}
		}
	}
}
