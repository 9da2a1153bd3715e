package com.sonyericsson.cs.ma3.serviceclient.core.scriptsynch;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProdIdentificationFormula;
import com.sonyericsson.cs.ma3.core.localdb.ProdIdentificationFormulaDao;
import com.sonyericsson.cs.ma3.core.localdb.formula.FormulaCache;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * This class represents helper functionality for synchronizing product identification formulas.
 */
public class FormulaSynchHelper {

	/**
	 * Synchronizes the local list of product identification formulas with the given list
	 * 
	 * @param serverFormulas list of product identification formulas fetched from the server
	 * @throws SQLException on local DB errors
	 */
	public void syncFormulas(DataProdIdentificationFormula[] serverFormulas) throws SQLException {
		FormulaCache.clearCache();
		Set<Long> formulaIds = new TreeSet<Long>();

		for (DataProdIdentificationFormula curForm : serverFormulas) {
			Long id = new Long(curForm.aId);
			formulaIds.add(id);
		}

		Map<Long, DataProdIdentificationFormula> locForms = new HashMap<Long, DataProdIdentificationFormula>();

		List<DataProdIdentificationFormula> locList = ProdIdentificationFormulaDao.loadAllFormulas();
		for (DataProdIdentificationFormula locForm : locList) {
			Long id = new Long(locForm.aId);
			if (formulaIds.contains(id)) {
				locForms.put(id, locForm);
			} else {
				ProdIdentificationFormulaDao.deleteFormula(id.longValue());
			}
		}
		for (int i = 0; i < serverFormulas.length; i++) {
			DataProdIdentificationFormula dbForm = locForms.get(new Long(serverFormulas[i].aId));

			if (dbForm == null) {
				ProdIdentificationFormulaDao.insertFormula(serverFormulas[i]);
			} else if (dbForm.aLastUpdated != serverFormulas[i].aLastUpdated) {
				ProdIdentificationFormulaDao.deleteFormula(serverFormulas[i].aId);
				ProdIdentificationFormulaDao.insertFormula(serverFormulas[i]);
			}
			FormulaCache.addFormula(serverFormulas[i]);
		}
	}
}
