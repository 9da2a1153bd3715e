package com.sonyericsson.cs.ma3.core.localdb;

import com.sonyericsson.cs.ma3.core.localdb.extension.db.DbUtils;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProdIdentificationFormula;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProdIdentificationFormulaTerm;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The <code>ProdIdentificationFormulaDao</code> class handles the persistent
 * I/O of product identification formulas to the local database.
 * 
 */
public class ProdIdentificationFormulaDao extends LocalDbBase {
	
	/**
	 * A skeleton ID for the database.
	 */
	public static final int NO_ID = -1;
	
	/**
	 * The query string indexes.
	 */
	private static final int SELECT_ALL_IDS = 0;
	private static final int DELETE_FORMULA = 1;
	private static final int DELETE_TERMS = 2;
	private static final int DELETE_CATEGORIES = 3;
	private static final int INSERT_TERM = 5;
	private static final int INSERT_FORMULA = 6;
	private static final int INSERT_CATEGORY = 7;
	private static final int SELECT_TERMS = 9;
	private static final int SELECT_CATEGORIES = 10;
	private static final int SELECT_FORMULA = 11;
	
	/**
	 * SQL query strings and log messages, decoded at class load.
	 */
	private static final String[] queries;

	static {
		String[] encoded = new String[] {
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
		};
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			decoded[n] = decode(encoded[n]);
		}
		queries = decoded;
	}

	/**
	 * Reverses the XOR encoding of an entry of the string table.
	 * 
	 * @param encoded
	 *            the encoded string
	 * @return the decoded, interned string
	 */
	private static String decode(final String encoded) {
		char[] chars = encoded.toCharArray();
		for (int n = 0; n < chars.length; n++) {
			int key;
			switch (n % 5) {
				case 0:
					key = 77;
					break;
				case 1:
					key = 108;
					break;
				case 2:
					key = 67;
					break;
				case 3:
					key = 16;
					break;
				default:
					key = 99;
					break;
			}
			chars[n] = (char) (chars[n] ^ key);
		}
		return new String(chars).intern();
	}

	//
	// Logger
	//
	
	/**
	 * The logger for this class.
	 */
	private static Logger logger = LoggerFactory.getLogger();

	//
	// INSERT operations
	//
	
	/**
	 * Creates a database representation for the specified product identification formula.
	 * 
	 * @param prodIdentificationFormula
	 *            the product identification formula
	 * @return the created database skeleton ID
	 * @throws SQLException
	 *             if something went wrong
	 */
	public static synchronized int insertFormula(
			final DataProdIdentificationFormula prodIdentificationFormula) throws SQLException {
		PreparedStatement ps = null;
		String query = queries[INSERT_FORMULA];
		final Connection con = getConnection();
		try {
			logger.debug(new StringBuilder(queries[8])
					.append(prodIdentificationFormula.aId)
					.append(queries[4])
					.append(ScriptRepository.formatDate(prodIdentificationFormula.aLastUpdated))
					.append(queries[4])
					.append(prodIdentificationFormula.aName)
					.toString());
			synchronized (getLock()) {
				ps = con.prepareStatement(query);
				ps.setLong(1, prodIdentificationFormula.aId);
				ps.setLong(2, prodIdentificationFormula.aLastUpdated);
				ps.setString(3, prodIdentificationFormula.aName);
				ps.setString(4, prodIdentificationFormula.aLogicalFormula);
				ps.setString(5, prodIdentificationFormula.aTextFormula);
				ps.execute();
				int formulaKey = getLastInsertId();
				for (int n = 0; n < prodIdentificationFormula.aTerms.length; n++) {
					query = queries[INSERT_TERM];
					DbUtils.closeStatement(ps);
					ps = con.prepareStatement(query);
					ps.setInt(1, formulaKey);
					ps.setLong(2, prodIdentificationFormula.aTerms[n].aLastUpdated);
					ps.setLong(3, prodIdentificationFormula.aTerms[n].aPriority);
					ps.execute();
					int termKey = getLastInsertId();
					for (int m = 0; m < prodIdentificationFormula.aTerms[n].aCategories.length; m++) {
						query = queries[INSERT_CATEGORY];
						DbUtils.closeStatement(ps);
						ps = con.prepareStatement(query);
						ps.setInt(1, termKey);
						ps.setString(2, prodIdentificationFormula.aTerms[n].aCategories[m]);
						ps.setBoolean(3, prodIdentificationFormula.aTerms[n].aNot[m]);
						ps.execute();
					}
				}
				return formulaKey;
			}
		} finally {
			DbUtils.closeStatement(ps);
		}
	}

	//
	// DELETE operations
	//
	
	/**
	 * Deletes the skeletal representation of the product identification formula referred to by
	 * the specified ID from the database.
	 * 
	 * @param id
	 *            the remote product identification formula ID
	 * @throws SQLException
	 *             if something went wrong
	 */
	public static synchronized void deleteFormula(final long id) throws SQLException {
		PreparedStatement ps = null;
		try {
			String query = queries[DELETE_FORMULA];
			ps = getConnection().prepareStatement(query);
			ps.setLong(1, id);
			ps.executeUpdate();
			DbUtils.closeStatement(ps);
			query = queries[DELETE_TERMS];
			ps = getConnection().prepareStatement(query);
			ps.setLong(1, id);
			ps.executeUpdate();
			DbUtils.closeStatement(ps);
			query = queries[DELETE_CATEGORIES];
			ps = getConnection().prepareStatement(query);
			ps.setLong(1, id);
			ps.executeUpdate();
		} finally {
			DbUtils.closeStatement(ps);
		}
	}

	//
	// SELECT operations
	//

	/**
	 * Returns the fully populated product identification formula referred to by the specified ID.
	 * 
	 * @param id
	 *            the remote product identification formula ID
	 * @return the product identification formula or <code>null</code> if it does not exist
	 * @throws SQLException
	 *             if something went wrong
	 */
	public static synchronized DataProdIdentificationFormula loadFormula(final long id) throws SQLException {
		PreparedStatement ps = null;
		String query = queries[SELECT_FORMULA];
		ResultSet rs = null;
		DataProdIdentificationFormula formula = null;
		int formulaKey = NO_ID;
		try {
			ps = getConnection().prepareStatement(query);
			ps.setLong(1, id);
			rs = ps.executeQuery();
			if (rs.next()) {
				formulaKey = rs.getInt(1);
				formula = new DataProdIdentificationFormula(
						rs.getLong(2),		// lastupdated
						id,
						rs.getString(3),	// name
						rs.getString(4),	// logicalformula
						rs.getString(5),	// textformula
						null);
			} else {
				logger.warn(new StringBuilder(queries[12])
						.append(id)
						.toString());
				return null;
			}
			DbUtils.closeResultSet(rs);
			DbUtils.closeStatement(ps);
			query = queries[SELECT_TERMS];
			ps = getConnection().prepareStatement(query);
			ps.setInt(1, formulaKey);
			rs = ps.executeQuery();
			ArrayList<DataProdIdentificationFormulaTerm> terms = new ArrayList<DataProdIdentificationFormulaTerm>();
			ArrayList<Integer> termIds = new ArrayList<Integer>();
			while (rs.next()) {
				termIds.add(Integer.valueOf(rs.getInt(1)));
				terms.add(
						new DataProdIdentificationFormulaTerm(
								rs.getLong(2), 		// lastupdated
								null,
								null,
								(int) rs.getLong(3)));
			}
			DbUtils.closeResultSet(rs);
			DbUtils.closeStatement(ps);

			ArrayList<String> categories = new ArrayList<String>();
			ArrayList<Boolean> nots = new ArrayList<Boolean>();
			for (int n = 0; n < termIds.size(); n++) {
				categories.clear();
				nots.clear();
				query = queries[SELECT_CATEGORIES];
				ps = getConnection().prepareStatement(query);
				ps.setInt(1, (termIds.get(n)).intValue());
				rs = ps.executeQuery();
				while (rs.next()) {
					categories.add(rs.getString(1));
					nots.add(new Boolean(rs.getBoolean(2)));
				}
				DbUtils.closeResultSet(rs);
				DbUtils.closeStatement(ps);

				String[] categoryStrings = new String[categories.size()];
				categories.toArray(categoryStrings);
				DataProdIdentificationFormulaTerm term;
				boolean[] notBooleans = new boolean[nots.size()];
				for (int m = 0; m < notBooleans.length; m++) {
					notBooleans[m] = nots.get(m).booleanValue();
				}
				term = terms.get(n);
				term.aCategories = categoryStrings;
				term.aNot = notBooleans;
			}

			DataProdIdentificationFormulaTerm[] termObjects = 
				new DataProdIdentificationFormulaTerm[terms.size()];
			terms.toArray(termObjects);
			formula.aTerms = termObjects;
			
			return formula;
		} finally {
			DbUtils.closeResultSet(rs);
			DbUtils.closeStatement(ps);
		}
	}

	/**
	 * Returns a list of all fully populated <code>DataProdIdentificationFormula</code>
	 * objects.
	 * 
	 * @return the list of formulas, populated
	 * @throws SQLException
	 *             if something went wrong
	 */
	public static synchronized List<DataProdIdentificationFormula> loadAllFormulas() throws SQLException {
		PreparedStatement ps = null;
		String query = queries[SELECT_ALL_IDS];
		try {
			ps = getConnection().prepareStatement(query);
			ResultSet rs = ps.executeQuery();
			ArrayList<Long> ids = new ArrayList<Long>();
			while (rs.next()) {
				ids.add(new Long(rs.getLong(1)));
			}
			DbUtils.closeResultSet(rs);
			DbUtils.closeStatement(ps);
			List<DataProdIdentificationFormula> forms = new ArrayList<DataProdIdentificationFormula>();
			for (Long id : ids) {
				forms.add(loadFormula(id.longValue()));
			}
			return forms;
		} finally {
			DbUtils.closeStatement(ps);
		}
	}

}
