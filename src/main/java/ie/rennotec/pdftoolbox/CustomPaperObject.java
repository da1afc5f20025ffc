/*
 * Maps rows of the CUSTOMPAPEROBJECT table to objects that each hold one custom paper size, and
 * carries both the row data and the JDBC code that reads and writes it. A no-argument instance is
 * a plain value holder, but any instance can run the query methods. Each query opens its own
 * connection through openDatabaseConnection, runs one statement, copies columns into fresh objects
 * through the setters, and closes the connection in a finally block with closeDatabaseConnection.
 * The table must exist before other queries run, and the boolean constructor or
 * createCUSTOMPAPEROBJECT_TABLE creates it when missing. The validation helpers share dataOk and
 * dataErrors, so every failed check is collected into one message rather than stopping at the
 * first.
 */
package ie.rennotec.pdftoolbox;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Vector;

/**
 * Query methods report failure with a sentinel instead of an exception. A missing connection
 * yields null, -1, false or 0.0 depending on the return type, and a SQLException is printed while
 * the default or partial result is returned. The exception to this is
 * createCUSTOMPAPEROBJECT_TABLE, which lets SQLException propagate.
 */
public class CustomPaperObject implements SharedVariableInterface {
	/**
	 * Starts true and is only ever set to false, by the check methods below. Nothing shown resets
	 * it, so checks on one instance accumulate across calls.
	 */
	public boolean dataOk = true;
	/**
	 * Begins with a header and a blank line, and each failing check appends one line ending in
	 * NEWLINE, so the text can be shown as it is once dataOk is false.
	 */
	public String dataErrors = "Please fix the following errors:" + NEWLINE
			+ NEWLINE;
	/**
	 * The platform line separator produced by the %n conversion, \r\n on Windows and \n elsewhere.
	 */
	static final String NEWLINE = String.format("%n");
	static final String DATABASE_NAME = "Application_Database";
	// private instance variables for this table
	private int id;
	private int paperNumber;
	/**
	 * Flag stored in the deleted column. The filtered list queries select on it, while
	 * deleteCustomPaperObjectByID removes the row outright.
	 */
	private boolean deleted;
	private boolean aSeriesPaper;
	private boolean northAmericanPaper;
	/**
	 * Kept to at most 50 characters by setPaperName to match the VARCHAR(50) column, and never
	 * null once set through that setter.
	 */
	private String paperName;
	private float paperWidth;
	private float paperHeight;
	/**
	 * Sort key for the queries that ORDER BY paperPosition; selectCustomPaperObjectByMaxPosition
	 * reads its current maximum.
	 */
	private float paperPosition;
	private float extraFloat1;
	private float extraFloat2;
	private float extraFloat3;
	private int extraInt1;
	private int extraInt2;
	private int extraInt3;
	private boolean extraBoolean1;
	private boolean extraBoolean2;
	private boolean extraBoolean3;
	private boolean extraString1;
	private boolean extraString2;
	/**
	 * Combined with deleted in the two-flag list query to choose which rows are returned.
	 */
	private boolean includeInList;
	private boolean defaultPaper;

	/**
	 * Leaves every field at its Java default (0, false, null) and does not touch the database; the
	 * query methods use it to build one object per row.
	 */
	public CustomPaperObject() {
	}

	/**
	 * The argument is never read. This form only makes sure the table exists, printing any
	 * SQLException instead of throwing it.
	 */
	public CustomPaperObject(boolean createTable) {
		try {
			createCUSTOMPAPEROBJECT_TABLE();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The database assigns ID values, so setting this on a new object does not affect an insert.
	 * updateCustomPaperObjectByID, however, uses it to pick the row to change.
	 */
	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setPaperNumber(int paperNumber) {
		this.paperNumber = paperNumber;
	}

	public int getPaperNumber() {
		return paperNumber;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	public boolean getDeleted() {
		return deleted;
	}

	public void setASeriesPaper(boolean aSeriesPaper) {
		this.aSeriesPaper = aSeriesPaper;
	}

	public boolean getASeriesPaper() {
		return aSeriesPaper;
	}

	public void setNorthAmericanPaper(boolean northAmericanPaper) {
		this.northAmericanPaper = northAmericanPaper;
	}

	public boolean getNorthAmericanPaper() {
		return northAmericanPaper;
	}

	/**
	 * Routes through autoTrimString, so a null name becomes an empty string and a long one is cut
	 * to the 50 characters the column allows. This also applies to names read back from the
	 * database.
	 */
	public void setPaperName(String paperName) {
		paperName = autoTrimString(paperName, 50);
		this.paperName = paperName;
	}

	public String getPaperName() {
		return paperName;
	}

	public void setPaperWidth(float paperWidth) {
		this.paperWidth = paperWidth;
	}

	public float getPaperWidth() {
		return paperWidth;
	}

	public void setPaperHeight(float paperHeight) {
		this.paperHeight = paperHeight;
	}

	public float getPaperHeight() {
		return paperHeight;
	}

	public void setPaperPosition(float paperPosition) {
		this.paperPosition = paperPosition;
	}

	public float getPaperPosition() {
		return paperPosition;
	}

	public void setExtraFloat1(float extraFloat1) {
		this.extraFloat1 = extraFloat1;
	}

	public float getExtraFloat1() {
		return extraFloat1;
	}

	public void setExtraFloat2(float extraFloat2) {
		this.extraFloat2 = extraFloat2;
	}

	public float getExtraFloat2() {
		return extraFloat2;
	}

	public void setExtraFloat3(float extraFloat3) {
		this.extraFloat3 = extraFloat3;
	}

	public float getExtraFloat3() {
		return extraFloat3;
	}

	public void setExtraInt1(int extraInt1) {
		this.extraInt1 = extraInt1;
	}

	public int getExtraInt1() {
		return extraInt1;
	}

	public void setExtraInt2(int extraInt2) {
		this.extraInt2 = extraInt2;
	}

	public int getExtraInt2() {
		return extraInt2;
	}

	public void setExtraInt3(int extraInt3) {
		this.extraInt3 = extraInt3;
	}

	public int getExtraInt3() {
		return extraInt3;
	}

	public void setExtraBoolean1(boolean extraBoolean1) {
		this.extraBoolean1 = extraBoolean1;
	}

	public boolean getExtraBoolean1() {
		return extraBoolean1;
	}

	public void setExtraBoolean2(boolean extraBoolean2) {
		this.extraBoolean2 = extraBoolean2;
	}

	public boolean getExtraBoolean2() {
		return extraBoolean2;
	}

	public void setExtraBoolean3(boolean extraBoolean3) {
		this.extraBoolean3 = extraBoolean3;
	}

	public boolean getExtraBoolean3() {
		return extraBoolean3;
	}

	public void setExtraString1(boolean extraString1) {
		this.extraString1 = extraString1;
	}

	public boolean getExtraString1() {
		return extraString1;
	}

	public void setExtraString2(boolean extraString2) {
		this.extraString2 = extraString2;
	}

	public boolean getExtraString2() {
		return extraString2;
	}

	public void setIncludeInList(boolean includeInList) {
		this.includeInList = includeInList;
	}

	public boolean getIncludeInList() {
		return includeInList;
	}

	public void setDefaultPaper(boolean defaultPaper) {
		this.defaultPaper = defaultPaper;
	}

	public boolean getDefaultPaper() {
		return defaultPaper;
	}

	/**
	 * Flags the field when its trimmed length exceeds maxLen. Null passes, so this check does not
	 * make a field required. For example, "  Letter  " with maxLen 6 passes because surrounding
	 * spaces are ignored.
	 */
	protected void isStringTooLong(String string, String fieldName, int maxLen) {
		if (string == null) {
			// this is OK - the field can be empty
			return;
		}
		if (string.trim().length() > maxLen) {
			dataOk = false;
			dataErrors += "The value for " + fieldName + " is too long."
					+ NEWLINE;
		}
	}

	/**
	 * Treats null and whitespace-only strings the same, appending one blank-field line either way.
	 * The early return keeps null from reaching trim().
	 */
	protected void isValueEmpty(String value, String fieldName) {
		if (value == null) {
			dataOk = false;
			dataErrors += "The field " + fieldName + " cannot be blank."
					+ NEWLINE;
			return;
		}
		if (value.trim().length() == 0) {
			dataOk = false;
			dataErrors += "The field " + fieldName + " cannot be blank."
					+ NEWLINE;
		}
	}

	/**
	 * Anything below 1 is flagged, so negatives fail as well as zero: both 0 and -3 add the
	 * cannot-be-zero line.
	 */
	protected void isValueEmpty(int value, String fieldName) {
		if (value < 1) {
			dataOk = false;
			dataErrors += "The field " + fieldName + " cannot be zero."
					+ NEWLINE;
		}
	}

	/**
	 * The 0.001f threshold makes zero, negatives and tiny positives fail; for example, 0.0005f is
	 * flagged while 0.001f passes.
	 */
	protected void isValueEmpty(float value, String fieldName) {
		if (value < 0.001f) {
			dataOk = false;
			dataErrors += "The 'float' value for field, " + fieldName
					+ ", is too small." + NEWLINE;
		}
	}

	/**
	 * Same rule as the float overload at double precision. The message names the type, so the two
	 * can be told apart in the error text.
	 */
	protected void isValueEmpty(double value, String fieldName) {
		if (value < 0.001) {
			dataOk = false;
			dataErrors += "The 'double' value for field, " + fieldName
					+ ", is too small." + NEWLINE;
		}
	}

	/**
	 * Returns "" for null, so callers never store null. The length test uses the trimmed value,
	 * but the cut is taken from the start of the untrimmed string. For example, a 55-letter name
	 * with maxLen 50 keeps its first 50 letters.
	 */
	protected String autoTrimString(String value, int maxLen) {
		if (value == null) {
			return "";
		}
		if (value.trim().length() > maxLen) {
			value = value.substring(0, maxLen);
		}
		return value;
	}

	/**
	 * The limit itself passes: 5.0 with minValue 5.0 adds nothing, while 4.99 appends the minimum
	 * line and clears dataOk.
	 */
	protected void isValueTooLow(double value, String fieldName, double minValue) {
		if (value < minValue) {
			dataOk = false;
			dataErrors += "The value for field, " + fieldName
					+ ", is less than the minimum value allowed." + NEWLINE;
		}
	}

	/**
	 * Mirror of isValueTooLow. A value equal to maxValue passes, and anything strictly greater
	 * appends the maximum line and clears dataOk.
	 */
	protected void isValueTooHigh(double value, String fieldName,
			double maxValue) {
		if (value > maxValue) {
			dataOk = false;
			dataErrors += "The value for field, " + fieldName
					+ ", is greater than the maximum value allowed." + NEWLINE;
		}
	}

	/**
	 * Prepares SELECT * and reads the result-set metadata without executing the query, so no rows
	 * are fetched just to count columns. It returns -1 when no connection opens and 0 if preparing
	 * fails, which separates an unreachable database from a failed lookup.
	 */
	public int getColumnCountFromTable(String tableName) {
		Connection conn = openDatabaseConnection();
		if (conn == null) {
			return -1;
		}
		int columnCount = 0;
		ResultSetMetaData rsmd = null;
		try {
			String sql = "SELECT * FROM " + tableName;
			PreparedStatement preparedStmt = conn.prepareStatement(sql);
			rsmd = preparedStmt.getMetaData();
			columnCount = rsmd.getColumnCount();
			preparedStmt.close();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeDatabaseConnection(conn);
		}
		return columnCount;
	}

	/**
	 * The caller's text is placed after ADD verbatim, so columnNameAndType must carry both name
	 * and SQL type, such as "extraInt4 INT". Returns false when no connection opens or the
	 * statement throws; otherwise it returns the value reported by Statement.execute.
	 */
	public boolean addColumnToTable(String tableName, String columnNameAndType) {
		String sql = "ALTER TABLE " + tableName + " ADD " + columnNameAndType;
		Connection conn = openDatabaseConnection();
		if (conn == null) {
			return false;
		}
		Statement stmt = null;
		boolean success = false;
		try {
			stmt = conn.createStatement();
			success = stmt.execute(sql);
			stmt.close();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeDatabaseConnection(conn);
		}
		return success;
	}

	/**
	 * Every query method starts here and treats a null return as its failure signal, so a
	 * connection error must keep producing null rather than an exception. The URL is read from
	 * PyxisPDFToolbox.unique.databasePath, which must be set before any query runs.
	 */
	protected Connection openDatabaseConnection() {
		Connection conn = null;
		try {
			conn = DriverManager
					.getConnection(PyxisPDFToolbox.unique.databasePath);
		} catch (SQLException e) {
			System.out
					.println("Unable to create the database connection: "
							+ e.getMessage());
			e.printStackTrace();
		}
		return conn;
	}

	// create the database table, if it doesn't already exist
	public void createCUSTOMPAPEROBJECT_TABLE() throws SQLException {
		// Unlike the other methods, SQLExceptions from the metadata lookup or the CREATE reach the
		// caller. The boolean constructor is the caller that catches them.
		String tableName = "CUSTOMPAPEROBJECT";
		Connection conn = openDatabaseConnection();
		if (conn == null) {
			return;
		}
		// check if table already exists
		DatabaseMetaData dmd = conn.getMetaData();
		// Looks the table up in schema APP by its upper-case name. The create statement uses the
		// same unquoted upper-case name, so a second call finds the table and skips creation.
		ResultSet rs = dmd.getTables(null, "APP", tableName, null);
		if (!rs.next()) {
			// create the table
			Statement st = conn.createStatement();
			// ID is an identity column the database always fills, starting at 1 and stepping by 1,
			// so inserts must leave it out. Every insert, update and select in this class refers
			// to these column names, so renaming one means changing all of them. Adding a column
			// to an existing database needs addColumnToTable, because this statement runs only
			// when the table is missing.
			String createTableString = "create table "
					+ tableName
					+ "(ID INTEGER NOT NULL GENERATED ALWAYS AS IDENTITY (START WITH 1, INCREMENT BY 1),"
					+ "		paperNumber INT,"
					+ "		deleted BOOLEAN,"
					+ "		aSeriesPaper BOOLEAN,"
					+ "		northAmericanPaper BOOLEAN,"
					+ "		paperName VARCHAR(50),"
					+ "		paperWidth FLOAT,"
					+ "		paperHeight FLOAT,"
					+ "		paperPosition FLOAT,"
					+ "		extraFloat1 FLOAT,"
					+ "		extraFloat2 FLOAT,"
					+ "		extraFloat3 FLOAT,"
					+ "		extraInt1 INT,"
					+ "		extraInt2 INT,"
					+ "		extraInt3 INT,"
					+ "		extraBoolean1 BOOLEAN,"
					+ "		extraBoolean2 BOOLEAN,"
					+ "		extraBoolean3 BOOLEAN,"
					+ "		extraString1 BOOLEAN,"
					+ "		extraString2 BOOLEAN,"
					+ "		includeInList BOOLEAN,"
					+ "		defaultPaper BOOLEAN,"
					+ "		PRIMARY KEY (ID)" + "		)";
			// Runs only when the lookup found no table, so an existing table keeps its columns and
			// rows.
			st.execute(createTableString);
			st.close();
		}
		// Reached on both branches of the existence check, releasing the metadata result set and
		// the connection.
		rs.close();
		closeDatabaseConnection(conn);
	}

	// insert a new CustomPaperObject in the CUSTOMPAPEROBJECT table. Return id
	// of record inserted, if successful
	public int insertNewCustomPaperObject(CustomPaperObject customPaperObject) {
		// Stays 0 unless exactly one row is inserted and a generated key comes back. With the
		// earlier -1 for no connection, callers see three outcomes: -1, 0, or the new ID, which is
		// at least 1.
		int idInserted = 0;
		Connection conn = openDatabaseConnection();
		if (conn == null) {
			return -1;
		}
		String tableName = "CUSTOMPAPEROBJECT";
		PreparedStatement stmt = null;
		// Lists the 21 non-ID columns with one placeholder each. The bindings below must follow
		// this exact order, with i running from 1 to 21.
		String query = "insert into "
				+ tableName
				+ "(paperNumber,deleted,aSeriesPaper,northAmericanPaper,paperName,paperWidth,paperHeight,paperPosition,extraFloat1,extraFloat2,extraFloat3,extraInt1,extraInt2,extraInt3,extraBoolean1,extraBoolean2,extraBoolean3,extraString1,extraString2,includeInList,defaultPaper) VALUES "
				+ "(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		try {
			// RETURN_GENERATED_KEYS asks the driver to hand back the identity value, which is the
			// only way this method learns the new ID.
			stmt = conn.prepareStatement(query,
					Statement.RETURN_GENERATED_KEYS);
			int i = 1;
			stmt.setInt(i, customPaperObject.getPaperNumber());
			i++;
			stmt.setBoolean(i, customPaperObject.getDeleted());
			i++;
			stmt.setBoolean(i, customPaperObject.getASeriesPaper());
			i++;
			stmt.setBoolean(i, customPaperObject.getNorthAmericanPaper());
			i++;
			// Not null when the name was set through setPaperName, since that setter turns null
			// into an empty string.
			stmt.setString(i, customPaperObject.getPaperName());
			i++;
			stmt.setFloat(i, customPaperObject.getPaperWidth());
			i++;
			stmt.setFloat(i, customPaperObject.getPaperHeight());
			i++;
			stmt.setFloat(i, customPaperObject.getPaperPosition());
			i++;
			stmt.setFloat(i, customPaperObject.getExtraFloat1());
			i++;
			stmt.setFloat(i, customPaperObject.getExtraFloat2());
			i++;
			stmt.setFloat(i, customPaperObject.getExtraFloat3());
			i++;
			stmt.setInt(i, customPaperObject.getExtraInt1());
			i++;
			stmt.setInt(i, customPaperObject.getExtraInt2());
			i++;
			stmt.setInt(i, customPaperObject.getExtraInt3());
			i++;
			stmt.setBoolean(i, customPaperObject.getExtraBoolean1());
			i++;
			stmt.setBoolean(i, customPaperObject.getExtraBoolean2());
			i++;
			stmt.setBoolean(i, customPaperObject.getExtraBoolean3());
			i++;
			stmt.setBoolean(i, customPaperObject.getExtraString1());
			i++;
			stmt.setBoolean(i, customPaperObject.getExtraString2());
			i++;
			stmt.setBoolean(i, customPaperObject.getIncludeInList());
			i++;
			stmt.setBoolean(i, customPaperObject.getDefaultPaper());
			i++;
			// Anything other than one inserted row skips key retrieval and leaves the result at 0.
			int rowsInserted = stmt.executeUpdate();
			if (rowsInserted == 1) {
				ResultSet rs = stmt.getGeneratedKeys();
				while (rs.next()) {
					// Retrieve the auto generated key(s). This is the ID, as
					// that is what we set as autoincrement.
					// in our table
					idInserted = rs.getInt(1);
				}
				rs.close();
			}
			stmt.close();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeDatabaseConnection(conn);
		}
		return idInserted;
	}

	// provide a list of objects in the CUSTOMPAPEROBJECT table - return list of
	// objects in order of ID
	public ArrayList<CustomPaperObject> selectAllCustomPaperObjectObjectsFromDatabase(
			boolean deletedValue) {
		// Returns null only when no connection opens. No matching rows gives an empty list, and a
		// SQLException partway through returns the objects built before it.
		ArrayList<CustomPaperObject> allObjectsAL = new ArrayList<CustomPaperObject>();
		CustomPaperObject customPaperObject = null;
		ResultSet res = null;
		String tableName = "CUSTOMPAPEROBJECT";
		// The boolean is concatenated as the literal true or false, so deletedValue=false lists
		// only rows whose deleted column is false.
		String sql = "SELECT * FROM  " + tableName + " WHERE deleted = "
				+ deletedValue + " ORDER BY ID";
		Connection conn = openDatabaseConnection();
		if (conn == null) {
			return null;
		}
		PreparedStatement preparedStmt = null;
		try {
			preparedStmt = conn.prepareStatement(sql);
			res = preparedStmt.executeQuery();
			while (res.next()) {
				// A fresh object per row; reusing one would make every list entry the same
				// instance holding the last row.
				customPaperObject = new CustomPaperObject();
				customPaperObject.setId(res.getInt("id"));
				// getInt, getFloat and getBoolean return 0, 0.0 and false for SQL NULL, so unset
				// columns read back as Java defaults.
				customPaperObject.setPaperNumber(res.getInt("paperNumber"));
				customPaperObject.setDeleted(res.getBoolean("deleted"));
				customPaperObject.setASeriesPaper(res
						.getBoolean("aSeriesPaper"));
				customPaperObject.setNorthAmericanPaper(res
						.getBoolean("northAmericanPaper"));
				// Goes through setPaperName, so a NULL column comes back as an empty string rather
				// than null.
				customPaperObject.setPaperName(res.getString("paperName"));
				customPaperObject.setPaperWidth(res.getFloat("paperWidth"));
				customPaperObject.setPaperHeight(res.getFloat("paperHeight"));
				customPaperObject
						.setPaperPosition(res.getFloat("paperPosition"));
				customPaperObject.setExtraFloat1(res.getFloat("extraFloat1"));
				customPaperObject.setExtraFloat2(res.getFloat("extraFloat2"));
				customPaperObject.setExtraFloat3(res.getFloat("extraFloat3"));
				customPaperObject.setExtraInt1(res.getInt("extraInt1"));
				customPaperObject.setExtraInt2(res.getInt("extraInt2"));
				customPaperObject.setExtraInt3(res.getInt("extraInt3"));
				customPaperObject
						.setExtraBoolean1(res.getBoolean("extraBoolean1"));
				customPaperObject
						.setExtraBoolean2(res.getBoolean("extraBoolean2"));
				customPaperObject
						.setExtraBoolean3(res.getBoolean("extraBoolean3"));
				customPaperObject
						.setExtraString1(res.getBoolean("extraString1"));
				customPaperObject
						.setExtraString2(res.getBoolean("extraString2"));
				customPaperObject
						.setIncludeInList(res.getBoolean("includeInList"));
				customPaperObject
						.setDefaultPaper(res.getBoolean("defaultPaper"));
				allObjectsAL.add(customPaperObject);
			}
			res.close();
			preparedStmt.close();
			// Returning inside try still runs the finally block, so the connection is closed on
			// this path as well.
			return allObjectsAL;
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeDatabaseConnection(conn);
		}
		return allObjectsAL;
	}

	// provide all rows of the CUSTOMPAPEROBJECT table as vectors, in order of
	// ID
	public Vector<Vector<Object>> selectAllCustomPaperObjectObjectsFromDatabaseAsVectors() {
		// Each inner vector holds 22 values in table column order, from id to defaultPaper, and
		// fields can only be told apart by position. A new column needs its value added at the
		// matching index here.
		Vector<Vector<Object>> allRows = new Vector<Vector<Object>>();
		Vector<Object> row = null;
		ResultSet res = null;
		String tableName = "CUSTOMPAPEROBJECT";
		// Unlike the filtered lists, this one includes rows regardless of their deleted and
		// includeInList flags.
		String sql = "SELECT * FROM  " + tableName + " ORDER BY ID";
		Connection conn = openDatabaseConnection();
		if (conn == null) {
			return null;
		}
		PreparedStatement preparedStmt = null;
		try {
			preparedStmt = conn.prepareStatement(sql);
			res = preparedStmt.executeQuery();
			while (res.next()) {
				row = new Vector<Object>();
				// Primitive results are autoboxed into Integer, Float and Boolean objects as they
				// are added.
				row.add(res.getInt("id"));
				row.add(res.getInt("paperNumber"));
				row.add(res.getBoolean("deleted"));
				row.add(res.getBoolean("aSeriesPaper"));
				row.add(res.getBoolean("northAmericanPaper"));
				row.add(res.getString("paperName"));
				row.add(res.getFloat("paperWidth"));
				row.add(res.getFloat("paperHeight"));
				row.add(res.getFloat("paperPosition"));
				row.add(res.getFloat("extraFloat1"));
				row.add(res.getFloat("extraFloat2"));
				row.add(res.getFloat("extraFloat3"));
				row.add(res.getInt("extraInt1"));
				row.add(res.getInt("extraInt2"));
				row.add(res.getInt("extraInt3"));
				row.add(res.getBoolean("extraBoolean1"));
				row.add(res.getBoolean("extraBoolean2"));
				row.add(res.getBoolean("extraBoolean3"));
				row.add(res.getBoolean("extraString1"));
				row.add(res.getBoolean("extraString2"));
				row.add(res.getBoolean("includeInList"));
				row.add(res.getBoolean("defaultPaper"));
				allRows.add(row);
			}
			res.close();
			preparedStmt.close();
			return allRows;
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeDatabaseConnection(conn);
		}
		return allRows;
	}

	// return the CustomPaperObject referenced by Id
	public CustomPaperObject selectCustomPaperObjectByID(int id) {
		// Remains null when no row has this ID, when no connection opens, or when the query fails,
		// so a null result alone does not say which of these happened.
		CustomPaperObject customPaperObject = null;
		ResultSet res = null;
		String tableName = "CUSTOMPAPEROBJECT";
		String sql = "SELECT * FROM " + tableName + " WHERE Id =" + id;
		Connection conn = openDatabaseConnection();
		if (conn == null) {
			return null;
		}
		PreparedStatement preparedStmt = null;
		try {
			preparedStmt = conn.prepareStatement(sql);
			res = preparedStmt.executeQuery();
			// ID is the primary key, so the loop body runs at most once.
			while (res.next()) {
				customPaperObject = new CustomPaperObject();
				customPaperObject.setId(res.getInt("id"));
				customPaperObject.setPaperNumber(res.getInt("paperNumber"));
				customPaperObject.setDeleted(res.getBoolean("deleted"));
				customPaperObject.setASeriesPaper(res
						.getBoolean("aSeriesPaper"));
				customPaperObject.setNorthAmericanPaper(res
						.getBoolean("northAmericanPaper"));
				customPaperObject.setPaperName(res.getString("paperName"));
				customPaperObject.setPaperWidth(res.getFloat("paperWidth"));
				customPaperObject.setPaperHeight(res.getFloat("paperHeight"));
				customPaperObject
						.setPaperPosition(res.getFloat("paperPosition"));
				customPaperObject.setExtraFloat1(res.getFloat("extraFloat1"));
				customPaperObject.setExtraFloat2(res.getFloat("extraFloat2"));
				customPaperObject.setExtraFloat3(res.getFloat("extraFloat3"));
				customPaperObject.setExtraInt1(res.getInt("extraInt1"));
				customPaperObject.setExtraInt2(res.getInt("extraInt2"));
				customPaperObject.setExtraInt3(res.getInt("extraInt3"));
				customPaperObject
						.setExtraBoolean1(res.getBoolean("extraBoolean1"));
				customPaperObject
						.setExtraBoolean2(res.getBoolean("extraBoolean2"));
				customPaperObject
						.setExtraBoolean3(res.getBoolean("extraBoolean3"));
				customPaperObject
						.setExtraString1(res.getBoolean("extraString1"));
				customPaperObject
						.setExtraString2(res.getBoolean("extraString2"));
				customPaperObject
						.setIncludeInList(res.getBoolean("includeInList"));
				customPaperObject
						.setDefaultPaper(res.getBoolean("defaultPaper"));
			}
			res.close();
			preparedStmt.close();
			return customPaperObject;
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeDatabaseConnection(conn);
		}
		return customPaperObject;
	}

	// delete the CustomPaperObject referenced by Id
	public int deleteCustomPaperObjectByID(int id) {
		// Holds the number of rows removed: 1 when the ID existed, and 0 when it did not or the
		// statement failed. An earlier return gives -1 if no connection opens.
		int delete = 0;
		String tableName = "CUSTOMPAPEROBJECT";
		// Removes the row itself, unlike the deleted flag, which leaves the row in place for the
		// filtered queries to skip.
		String sql = "DELETE FROM " + tableName + " WHERE Id =" + id;
		Connection conn = openDatabaseConnection();
		if (conn == null) {
			return -1;
		}
		Statement stmt = null;
		try {
			stmt = conn.createStatement();
			delete = stmt.executeUpdate(sql);
			if (delete == 1) {
				System.out.println("CustomPaperObject number " + id
						+ " has been successfully deleted.");
			}
			stmt.close();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeDatabaseConnection(conn);
		}
		return delete;
	}

	// update the database with properties of CustomPaperObject
	public int updateCustomPaperObjectByID(CustomPaperObject customPaperObject) {
		// Counts the rows changed: 1 when the object's id matched a row, 0 when none matched or
		// the update failed, and -1 if no connection opens.
		int update = 0;
		String tableName = "CUSTOMPAPEROBJECT";
		// Writes all 21 data columns from the object, so every field must hold its intended value
		// first, for example by reading the row with a select method. A field left at its default
		// overwrites the stored value. Placeholder 22 is the WHERE Id.
		String sql = "UPDATE "
				+ tableName
				+ " SET PaperNumber=?, Deleted=?, ASeriesPaper=?, NorthAmericanPaper=?, PaperName=?, PaperWidth=?, PaperHeight=?, PaperPosition=?, ExtraFloat1=?, ExtraFloat2=?, ExtraFloat3=?, ExtraInt1=?, ExtraInt2=?, ExtraInt3=?, ExtraBoolean1=?, ExtraBoolean2=?, ExtraBoolean3=?, ExtraString1=?, ExtraString2=?, IncludeInList=?, DefaultPaper=? WHERE Id=?";

		// Printed before connecting, so it appears even when the update does not run.
		System.out.println(customPaperObject.getPaperName() + " default " + customPaperObject.getDefaultPaper());
		
		Connection conn = openDatabaseConnection();
		if (conn == null) {
			return -1;
		}
		PreparedStatement stmt = null;
		try {
			stmt = conn.prepareStatement(sql);
			int i = 1;
			stmt.setInt(i, customPaperObject.getPaperNumber());
			i++;
			stmt.setBoolean(i, customPaperObject.getDeleted());
			i++;
			stmt.setBoolean(i, customPaperObject.getASeriesPaper());
			i++;
			stmt.setBoolean(i, customPaperObject.getNorthAmericanPaper());
			i++;
			stmt.setString(i, customPaperObject.getPaperName());
			i++;
			stmt.setFloat(i, customPaperObject.getPaperWidth());
			i++;
			stmt.setFloat(i, customPaperObject.getPaperHeight());
			i++;
			stmt.setFloat(i, customPaperObject.getPaperPosition());
			i++;
			stmt.setFloat(i, customPaperObject.getExtraFloat1());
			i++;
			stmt.setFloat(i, customPaperObject.getExtraFloat2());
			i++;
			stmt.setFloat(i, customPaperObject.getExtraFloat3());
			i++;
			stmt.setInt(i, customPaperObject.getExtraInt1());
			i++;
			stmt.setInt(i, customPaperObject.getExtraInt2());
			i++;
			stmt.setInt(i, customPaperObject.getExtraInt3());
			i++;
			stmt.setBoolean(i, customPaperObject.getExtraBoolean1());
			i++;
			stmt.setBoolean(i, customPaperObject.getExtraBoolean2());
			i++;
			stmt.setBoolean(i, customPaperObject.getExtraBoolean3());
			i++;
			stmt.setBoolean(i, customPaperObject.getExtraString1());
			i++;
			stmt.setBoolean(i, customPaperObject.getExtraString2());
			i++;
			stmt.setBoolean(i, customPaperObject.getIncludeInList());
			i++;
			stmt.setBoolean(i, customPaperObject.getDefaultPaper());
			i++;
			// Binds placeholder 22. An object whose id is still 0 matches no row, because identity
			// values start at 1.
			stmt.setInt(i, customPaperObject.getId());
			i++;
			update = stmt.executeUpdate();
			if (update == 1) {
				System.out.println("The object was updated");
			}
			stmt.close();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeDatabaseConnection(conn);
		}
		return update;
	}

	// search for CustomPaperObjects which match search string in database
	public ArrayList<CustomPaperObject> seearchCustomPaperObjectObjectsInDatabase(
			String searchString) {
		// Case-insensitive substring match on paperName: both sides are upper-cased and the term
		// is wrapped in %, so "a4" matches "Custom A4". Rows come back in no stated order, and
		// deleted ones are included.
		ArrayList<CustomPaperObject> allObjectsAL = new ArrayList<CustomPaperObject>();
		CustomPaperObject customPaperObject = null;
		ResultSet res = null;
		String tableName = "CUSTOMPAPEROBJECT";
		String sql = "SELECT * FROM " + tableName
				+ " WHERE UPPER(PaperName) LIKE UPPER (?)";
		Connection conn = openDatabaseConnection();
		if (conn == null) {
			return null;
		}
		PreparedStatement preparedStmt = null;
		try {
			preparedStmt = conn.prepareStatement(sql);
			// Binding as a parameter keeps any % or _ in searchString acting as LIKE wildcards. A
			// null searchString becomes the text "%null%" through string concatenation.
			preparedStmt.setString(1, "%" + searchString + "%");
			res = preparedStmt.executeQuery();
			while (res.next()) {
				customPaperObject = new CustomPaperObject();
				customPaperObject.setId(res.getInt("id"));
				customPaperObject.setPaperNumber(res.getInt("paperNumber"));
				customPaperObject.setDeleted(res.getBoolean("deleted"));
				customPaperObject.setASeriesPaper(res
						.getBoolean("aSeriesPaper"));
				customPaperObject.setNorthAmericanPaper(res
						.getBoolean("northAmericanPaper"));
				customPaperObject.setPaperName(res.getString("paperName"));
				customPaperObject.setPaperWidth(res.getFloat("paperWidth"));
				customPaperObject.setPaperHeight(res.getFloat("paperHeight"));
				customPaperObject
						.setPaperPosition(res.getFloat("paperPosition"));
				customPaperObject.setExtraFloat1(res.getFloat("extraFloat1"));
				customPaperObject.setExtraFloat2(res.getFloat("extraFloat2"));
				customPaperObject.setExtraFloat3(res.getFloat("extraFloat3"));
				customPaperObject.setExtraInt1(res.getInt("extraInt1"));
				customPaperObject.setExtraInt2(res.getInt("extraInt2"));
				customPaperObject.setExtraInt3(res.getInt("extraInt3"));
				customPaperObject
						.setExtraBoolean1(res.getBoolean("extraBoolean1"));
				customPaperObject
						.setExtraBoolean2(res.getBoolean("extraBoolean2"));
				customPaperObject
						.setExtraBoolean3(res.getBoolean("extraBoolean3"));
				customPaperObject
						.setExtraString1(res.getBoolean("extraString1"));
				customPaperObject
						.setExtraString2(res.getBoolean("extraString2"));
				customPaperObject
						.setIncludeInList(res.getBoolean("includeInList"));
				customPaperObject
						.setDefaultPaper(res.getBoolean("defaultPaper"));
				allObjectsAL.add(customPaperObject);
			}
			res.close();
			preparedStmt.close();
			return allObjectsAL;
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeDatabaseConnection(conn);
		}
		return allObjectsAL;
	}

	// select CustomPaperObject by the field DefaultPaper
	public CustomPaperObject selectCustomPaperObjectByDefaultPaper(boolean value) {
		// With no ORDER BY, when several rows share the requested flag the loop keeps the last one
		// the database returns. When no row has it, the result is null.
		CustomPaperObject customPaperObject = null;
		ResultSet res = null;
		String tableName = "CUSTOMPAPEROBJECT";
		// Passing true finds a row marked as default; passing false finds some row that is not.
		String sql = "SELECT * FROM " + tableName + " WHERE DefaultPaper ="
				+ value;
		Connection conn = openDatabaseConnection();
		if (conn == null) {
			return null;
		}
		PreparedStatement preparedStmt = null;
		try {
			preparedStmt = conn.prepareStatement(sql);
			res = preparedStmt.executeQuery();
			while (res.next()) {
				customPaperObject = new CustomPaperObject();
				customPaperObject.setId(res.getInt("id"));
				customPaperObject.setPaperNumber(res.getInt("paperNumber"));
				customPaperObject.setDeleted(res.getBoolean("deleted"));
				customPaperObject.setASeriesPaper(res
						.getBoolean("aSeriesPaper"));
				customPaperObject.setNorthAmericanPaper(res
						.getBoolean("northAmericanPaper"));
				customPaperObject.setPaperName(res.getString("paperName"));
				customPaperObject.setPaperWidth(res.getFloat("paperWidth"));
				customPaperObject.setPaperHeight(res.getFloat("paperHeight"));
				customPaperObject
						.setPaperPosition(res.getFloat("paperPosition"));
				customPaperObject.setExtraFloat1(res.getFloat("extraFloat1"));
				customPaperObject.setExtraFloat2(res.getFloat("extraFloat2"));
				customPaperObject.setExtraFloat3(res.getFloat("extraFloat3"));
				customPaperObject.setExtraInt1(res.getInt("extraInt1"));
				customPaperObject.setExtraInt2(res.getInt("extraInt2"));
				customPaperObject.setExtraInt3(res.getInt("extraInt3"));
				customPaperObject
						.setExtraBoolean1(res.getBoolean("extraBoolean1"));
				customPaperObject
						.setExtraBoolean2(res.getBoolean("extraBoolean2"));
				customPaperObject
						.setExtraBoolean3(res.getBoolean("extraBoolean3"));
				customPaperObject
						.setExtraString1(res.getBoolean("extraString1"));
				customPaperObject
						.setExtraString2(res.getBoolean("extraString2"));
				customPaperObject
						.setIncludeInList(res.getBoolean("includeInList"));
				customPaperObject
						.setDefaultPaper(res.getBoolean("defaultPaper"));
			}
			res.close();
			preparedStmt.close();
			return customPaperObject;
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeDatabaseConnection(conn);
		}
		return customPaperObject;
	}

	/**
	 * Same lookup as selectCustomPaperObjectByID but wrapped in a list, so a missing ID gives an
	 * empty list rather than null. The list never holds more than one object, because ID is the
	 * primary key; null still means no connection.
	 */
	public ArrayList<CustomPaperObject> selectListOfCustomPaperObjectById(
			int value) {
		ArrayList<CustomPaperObject> allObjectsAL = new ArrayList<CustomPaperObject>();
		CustomPaperObject customPaperObject = null;
		ResultSet res = null;
		String tableName = "CUSTOMPAPEROBJECT";
		String sql = "SELECT * FROM " + tableName + " WHERE Id =" + value;
		Connection conn = openDatabaseConnection();
		if (conn == null) {
			return null;
		}
		PreparedStatement preparedStmt = null;
		try {
			preparedStmt = conn.prepareStatement(sql);
			res = preparedStmt.executeQuery();
			while (res.next()) {
				customPaperObject = new CustomPaperObject();
				customPaperObject.setId(res.getInt("id"));
				customPaperObject.setPaperNumber(res.getInt("paperNumber"));
				customPaperObject.setDeleted(res.getBoolean("deleted"));
				customPaperObject.setASeriesPaper(res
						.getBoolean("aSeriesPaper"));
				customPaperObject.setNorthAmericanPaper(res
						.getBoolean("northAmericanPaper"));
				customPaperObject.setPaperName(res.getString("paperName"));
				customPaperObject.setPaperWidth(res.getFloat("paperWidth"));
				customPaperObject.setPaperHeight(res.getFloat("paperHeight"));
				customPaperObject
						.setPaperPosition(res.getFloat("paperPosition"));
				customPaperObject.setExtraFloat1(res.getFloat("extraFloat1"));
				customPaperObject.setExtraFloat2(res.getFloat("extraFloat2"));
				customPaperObject.setExtraFloat3(res.getFloat("extraFloat3"));
				customPaperObject.setExtraInt1(res.getInt("extraInt1"));
				customPaperObject.setExtraInt2(res.getInt("extraInt2"));
				customPaperObject.setExtraInt3(res.getInt("extraInt3"));
				customPaperObject
						.setExtraBoolean1(res.getBoolean("extraBoolean1"));
				customPaperObject
						.setExtraBoolean2(res.getBoolean("extraBoolean2"));
				customPaperObject
						.setExtraBoolean3(res.getBoolean("extraBoolean3"));
				customPaperObject
						.setExtraString1(res.getBoolean("extraString1"));
				customPaperObject
						.setExtraString2(res.getBoolean("extraString2"));
				customPaperObject
						.setIncludeInList(res.getBoolean("includeInList"));
				customPaperObject
						.setDefaultPaper(res.getBoolean("defaultPaper"));
				allObjectsAL.add(customPaperObject);
			}
			res.close();
			preparedStmt.close();
			return allObjectsAL;
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeDatabaseConnection(conn);
		}
		return allObjectsAL;
	}

	// method to return the next number in the CUSTOMPAPEROBJECT table so can do
	// a series with consecutive numbers
	// ensuring that the numbers are only made up of positive integers (> zero)
	public int getNextNumber() {
		// Starts at -1, and the clamp below lifts that to 1 before returning when no row is read.
		// -1 is returned only when no connection opens or the query throws.
		int nextNumber = -1;
		Connection conn = openDatabaseConnection();
		if (conn == null) {
			return -1;
		}
		String tableName = "CUSTOMPAPEROBJECT";
		// MAX over an empty table yields SQL NULL, which getInt reads as 0, so the first number
		// handed out is 1. With a stored maximum of 7 the result is 8. Rows flagged deleted still
		// count toward the maximum.
		String sql = "SELECT MAX(paperNumber) AS paperNumber FROM "
				+ tableName;
		try {
			Statement selectNumber = conn.createStatement();
			ResultSet res = selectNumber.executeQuery(sql);
			while (res.next()) {
				nextNumber = res.getInt("paperNumber");
				nextNumber++;
			}
			if (res != null) {
				try {
					res.close();
				} catch (SQLException ignore) {
					// ignore
				}
			}
			if (selectNumber != null) {
				try {
					selectNumber.close();
				} catch (SQLException ignore) {
					// ignore
				}
			}
			// Also covers stored numbers of zero or below: a maximum of -4 gives -3, which becomes
			// 1.
			if (nextNumber < 1) {
				nextNumber = 1;
			}
			closeDatabaseConnection(conn);
		} catch (SQLException e) {
			e.printStackTrace();
			closeDatabaseConnection(conn);
		}
		return nextNumber;
	}

	// toString method, showing variable contents
	@Override
	public String toString() {
		// Each field gets one "name value => x" line ended by the platform separator, in the same
		// order as the table columns.
		final StringBuilder sb = new StringBuilder();
		sb.append("id value => " + this.id + String.format("%n"));
		sb.append("paperNumber value => " + this.paperNumber
				+ String.format("%n"));
		sb.append("deleted value => " + this.deleted + String.format("%n"));
		sb.append("aSeriesPaper value => " + this.aSeriesPaper
				+ String.format("%n"));
		sb.append("northAmericanPaper value => " + this.northAmericanPaper
				+ String.format("%n"));
		sb.append("paperName value => " + this.paperName
				+ String.format("%n"));
		sb.append("paperWidth value => " + this.paperWidth
				+ String.format("%n"));
		sb.append("paperHeight value => " + this.paperHeight
				+ String.format("%n"));
		sb.append("paperPosition value => " + this.paperPosition
				+ String.format("%n"));
		sb.append("extraFloat1 value => " + this.extraFloat1
				+ String.format("%n"));
		sb.append("extraFloat2 value => " + this.extraFloat2
				+ String.format("%n"));
		sb.append("extraFloat3 value => " + this.extraFloat3
				+ String.format("%n"));
		sb.append("extraInt1 value => " + this.extraInt1 + String.format("%n"));
		sb.append("extraInt2 value => " + this.extraInt2 + String.format("%n"));
		sb.append("extraInt3 value => " + this.extraInt3 + String.format("%n"));
		sb.append("extraBoolean1 value => " + this.extraBoolean1
				+ String.format("%n"));
		sb.append("extraBoolean2 value => " + this.extraBoolean2
				+ String.format("%n"));
		sb.append("extraBoolean3 value => " + this.extraBoolean3
				+ String.format("%n"));
		sb.append("extraString1 value => " + this.extraString1
				+ String.format("%n"));
		sb.append("extraString2 value => " + this.extraString2
				+ String.format("%n"));
		sb.append("includeInList value => " + this.includeInList
				+ String.format("%n"));
		sb.append("defaultPaper value => " + this.defaultPaper
				+ String.format("%n"));
		return sb.toString();
	}

	/**
	 * Builds a throwaway instance with the boolean constructor so the table is created if missing
	 * before the query runs; the variable is then reused for row objects. Returns every row,
	 * deleted or not, and null only when no connection opens.
	 */
	public ArrayList<CustomPaperObject> selectAllCustomPaperObjectObjectsFromDatabase() {
		CustomPaperObject customPaperObject = new CustomPaperObject(true);
		ArrayList<CustomPaperObject> allObjectsAL = new ArrayList<CustomPaperObject>();
		ResultSet res = null;
		String tableName = "CUSTOMPAPEROBJECT";
		// Sorted by paperPosition rather than ID, so the list follows the stored positions instead
		// of insertion order.
		String sql = "SELECT * FROM " + tableName + " ORDER BY paperPosition";
		Connection conn = openDatabaseConnection();
		if (conn == null) {
			return null;
		}
		PreparedStatement preparedStmt = null;
		try {
			preparedStmt = conn.prepareStatement(sql);
			res = preparedStmt.executeQuery();
			while (res.next()) {
				customPaperObject = new CustomPaperObject();
				customPaperObject.setId(res.getInt("id"));
				customPaperObject.setPaperNumber(res.getInt("paperNumber"));
				customPaperObject.setDeleted(res.getBoolean("deleted"));
				customPaperObject.setASeriesPaper(res
						.getBoolean("aSeriesPaper"));
				customPaperObject.setNorthAmericanPaper(res
						.getBoolean("northAmericanPaper"));
				customPaperObject.setPaperName(res.getString("paperName"));
				customPaperObject.setPaperWidth(res.getFloat("paperWidth"));
				customPaperObject.setPaperHeight(res.getFloat("paperHeight"));
				customPaperObject
						.setPaperPosition(res.getFloat("paperPosition"));
				customPaperObject.setExtraFloat1(res.getFloat("extraFloat1"));
				customPaperObject.setExtraFloat2(res.getFloat("extraFloat2"));
				customPaperObject.setExtraFloat3(res.getFloat("extraFloat3"));
				customPaperObject.setExtraInt1(res.getInt("extraInt1"));
				customPaperObject.setExtraInt2(res.getInt("extraInt2"));
				customPaperObject.setExtraInt3(res.getInt("extraInt3"));
				customPaperObject
						.setExtraBoolean1(res.getBoolean("extraBoolean1"));
				customPaperObject
						.setExtraBoolean2(res.getBoolean("extraBoolean2"));
				customPaperObject
						.setExtraBoolean3(res.getBoolean("extraBoolean3"));
				customPaperObject
						.setExtraString1(res.getBoolean("extraString1"));
				customPaperObject
						.setExtraString2(res.getBoolean("extraString2"));
				customPaperObject
						.setIncludeInList(res.getBoolean("includeInList"));
				customPaperObject
						.setDefaultPaper(res.getBoolean("defaultPaper"));
				allObjectsAL.add(customPaperObject);
			}
			res.close();
			preparedStmt.close();
			return allObjectsAL;
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeDatabaseConnection(conn);
		}
		return allObjectsAL;
	}

	/**
	 * Exact match on paperName, bound as a parameter. The table does not force names to be unique,
	 * so with duplicates the last row read wins, and null comes back when nothing matches.
	 */
	public CustomPaperObject selectCustomPaperObjectByPaperName(String value) {
		CustomPaperObject customPaperObject = null;
		ResultSet res = null;
		String tableName = "CUSTOMPAPEROBJECT";
		String sql = "SELECT * FROM " + tableName + " WHERE PaperName =?";
		Connection conn = openDatabaseConnection();
		if (conn == null) {
			return null;
		}
		PreparedStatement preparedStmt = null;
		try {
			preparedStmt = conn.prepareStatement(sql);
			preparedStmt.setString(1, value);
			res = preparedStmt.executeQuery();
			while (res.next()) {
				customPaperObject = new CustomPaperObject();
				customPaperObject.setId(res.getInt("id"));
				customPaperObject.setPaperNumber(res.getInt("paperNumber"));
				customPaperObject.setDeleted(res.getBoolean("deleted"));
				customPaperObject.setASeriesPaper(res
						.getBoolean("aSeriesPaper"));
				customPaperObject.setNorthAmericanPaper(res
						.getBoolean("northAmericanPaper"));
				customPaperObject.setPaperName(res.getString("paperName"));
				customPaperObject.setPaperWidth(res.getFloat("paperWidth"));
				customPaperObject.setPaperHeight(res.getFloat("paperHeight"));
				customPaperObject
						.setPaperPosition(res.getFloat("paperPosition"));
				customPaperObject.setExtraFloat1(res.getFloat("extraFloat1"));
				customPaperObject.setExtraFloat2(res.getFloat("extraFloat2"));
				customPaperObject.setExtraFloat3(res.getFloat("extraFloat3"));
				customPaperObject.setExtraInt1(res.getInt("extraInt1"));
				customPaperObject.setExtraInt2(res.getInt("extraInt2"));
				customPaperObject.setExtraInt3(res.getInt("extraInt3"));
				customPaperObject
						.setExtraBoolean1(res.getBoolean("extraBoolean1"));
				customPaperObject
						.setExtraBoolean2(res.getBoolean("extraBoolean2"));
				customPaperObject
						.setExtraBoolean3(res.getBoolean("extraBoolean3"));
				customPaperObject
						.setExtraString1(res.getBoolean("extraString1"));
				customPaperObject
						.setExtraString2(res.getBoolean("extraString2"));
				customPaperObject
						.setIncludeInList(res.getBoolean("includeInList"));
				customPaperObject
						.setDefaultPaper(res.getBoolean("defaultPaper"));
			}
			res.close();
			preparedStmt.close();
			return customPaperObject;
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeDatabaseConnection(conn);
		}
		return customPaperObject;
	}

	/**
	 * Returns the largest paperPosition across all rows, including deleted ones. It returns 0.0
	 * when the table is empty (MAX gives SQL NULL, which getFloat reads as 0), when no connection
	 * opens, or when the query fails.
	 */
	public float selectCustomPaperObjectByMaxPosition() {
		ResultSet res = null;
		float result = 0.00f;
		String tableName = "CUSTOMPAPEROBJECT";
		// The quoted alias fixes the column label as exactly MAX, the name the getFloat lookup
		// below uses.
		String sql = "SELECT MAX(paperPosition) as \"MAX\" FROM " + tableName;
		// Prints the query text on every call.
		System.out.println(sql);
		Connection conn = openDatabaseConnection();
		if (conn == null) {
			return 0.00f;
		}
		PreparedStatement preparedStmt = null;
		try {
			preparedStmt = conn.prepareStatement(sql);
			res = preparedStmt.executeQuery();
			while (res.next()) {
				result = res.getFloat("MAX");
			}
			res.close();
			preparedStmt.close();
			return result;
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeDatabaseConnection(conn);
		}
		return result;
	}

	/**
	 * Both flags are concatenated as true/false literals. For example, (false, true) returns rows
	 * not flagged deleted that are marked includeInList, ordered by paperPosition.
	 */
	public ArrayList<CustomPaperObject> selectAllCustomPaperObjectObjectsFromDatabase(
			boolean deletedValue, boolean enabled) {
		ArrayList<CustomPaperObject> allObjectsAL = new ArrayList<CustomPaperObject>();
		CustomPaperObject customPaperObject = null;
		ResultSet res = null;
		String tableName = "CUSTOMPAPEROBJECT";
		String sql = "SELECT * FROM  " + tableName + " WHERE deleted = "
				+ deletedValue + " AND includeInList = " + enabled
				+ " ORDER BY paperPosition";
		Connection conn = openDatabaseConnection();
		if (conn == null) {
			return null;
		}
		PreparedStatement preparedStmt = null;
		try {
			preparedStmt = conn.prepareStatement(sql);
			res = preparedStmt.executeQuery();
			while (res.next()) {
				customPaperObject = new CustomPaperObject();
				customPaperObject.setId(res.getInt("id"));
				customPaperObject.setPaperNumber(res.getInt("paperNumber"));
				customPaperObject.setDeleted(res.getBoolean("deleted"));
				customPaperObject.setASeriesPaper(res
						.getBoolean("aSeriesPaper"));
				customPaperObject.setNorthAmericanPaper(res
						.getBoolean("northAmericanPaper"));
				customPaperObject.setPaperName(res.getString("paperName"));
				customPaperObject.setPaperWidth(res.getFloat("paperWidth"));
				customPaperObject.setPaperHeight(res.getFloat("paperHeight"));
				customPaperObject
						.setPaperPosition(res.getFloat("paperPosition"));
				customPaperObject.setExtraFloat1(res.getFloat("extraFloat1"));
				customPaperObject.setExtraFloat2(res.getFloat("extraFloat2"));
				customPaperObject.setExtraFloat3(res.getFloat("extraFloat3"));
				customPaperObject.setExtraInt1(res.getInt("extraInt1"));
				customPaperObject.setExtraInt2(res.getInt("extraInt2"));
				customPaperObject.setExtraInt3(res.getInt("extraInt3"));
				customPaperObject
						.setExtraBoolean1(res.getBoolean("extraBoolean1"));
				customPaperObject
						.setExtraBoolean2(res.getBoolean("extraBoolean2"));
				customPaperObject
						.setExtraBoolean3(res.getBoolean("extraBoolean3"));
				customPaperObject
						.setExtraString1(res.getBoolean("extraString1"));
				customPaperObject
						.setExtraString2(res.getBoolean("extraString2"));
				customPaperObject
						.setIncludeInList(res.getBoolean("includeInList"));
				customPaperObject
						.setDefaultPaper(res.getBoolean("defaultPaper"));
				allObjectsAL.add(customPaperObject);
			}
			res.close();
			preparedStmt.close();
			return allObjectsAL;
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeDatabaseConnection(conn);
		}
		return allObjectsAL;
	}

	// close the database connection
	private void closeDatabaseConnection(Connection conn) {
		// Skips close when the connection already reports closed. A failure while closing is
		// printed, never thrown, so the finally blocks that call this do not replace the method's
		// own result with an exception.
		try {
			if (!conn.isClosed()) {
				conn.close();
			}
		} catch (SQLException e) {
			System.out.println("Unable to close the database connection: "
					+ e.getMessage());
			e.printStackTrace();
		}
	}
}
