/*
 * Runs a stored script row by row against a device and acts as the session that each row's handler
 * calls back into. The constructor checks the device's active channel. With a channel it builds
 * the catalog method tables, an interpreter and a data store; without one it records result -28 on
 * the operation context. runScript repeatedly takes the next row index (a jump requested through
 * setNextRow, otherwise the following row), resolves the row's method name to a ResponseParser
 * with findMethod and runs it, advancing progress whenever a unit of work ends. The callback
 * methods keep values in the interpreter, two byte stores, two stacks and an attribute table, and
 * sendMessage copies device identity fields into the operation context.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script;

import com.sonyericsson.cs.generic.progress.ProgressException;
import com.sonyericsson.cs.generic.progress.ProgressListener;
import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.fc.api.exception.ScriptCancelException;
import com.sonyericsson.cs.ma.protocol.command.Command;
import com.sonyericsson.cs.ma.service.exception.ServiceLoginException;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScript;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRowWithSubScript;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.core.localdb.LocalDbException;
import com.sonyericsson.cs.ma3.core.localdb.ScriptRepository;
import com.sonyericsson.cs.ma3.engine.command.Interpreter;
import com.sonyericsson.cs.ma3.expression.Diagnostic;
import com.sonyericsson.cs.ma3.expression.ParameterResolver;
import com.sonyericsson.cs.ma3.expression.Result;
import com.sonyericsson.cs.ma3.model.resource.TypedResource;
import com.sonyericsson.cs.ma3.serviceclient.core.datafile.ScriptRegistry;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.BaseDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;
import com.sonyericsson.cs.ma3.serviceclient.core.devicesync.OperationContext;
import com.sonyericsson.cs.ma3.serviceclient.core.catalog.CatalogRegistry;
import com.sonyericsson.cs.ma3.serviceclient.core.parse.ErrorCodeException;
import com.sonyericsson.cs.ma3.serviceclient.core.parse.ResponseParser;
import com.sonyericsson.cs.ma3.serviceclient.core.frame.ByteArrayStore;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.device.product.ProductDataResponse;
import com.sonyericsson.cs.ma3.serviceclient.core.engine.script.tracking.RowTracker;
import com.sonyericsson.cs.ma3.serviceclient.core.state.StateHolder;

import com.sonyericsson.cs.ma3.serviceclient.module.ui.ServiceUiFactory;
import com.sonyericsson.cs.ma3.serviceclient.model.ScriptHolder;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Stack;

/**
 * <p>
 * 　　このクラスは、<code>ClientSession</code>インターフェースを実装する。
 * <p>
 */
public class ScriptRunner implements ClientSession {

	/**
	 * A single static logger serves every instance; each constructor registers its runner on it,
	 * and getStaticLogger hands it to other classes in the package.
	 */
	private static final Logger logger = LoggerFactory.getLogger();

	/** 文字列テーブル */
	private static final String[] strings;

	/** Switches the alternative branches in several methods */
	public static boolean debug = false;

	/** 現在のスレッドのネストの深さを表す変数 */
	protected static ThreadLocal<Integer> nestingDepth = new ThreadDepth();

	/** 次のインスタンスに割り当てるID */
	private static long nextId = 1L;

	/** このインスタンスのユニークID */
	private final long instanceId;

	/** Indicates if script execution should be stopped or not */
	private boolean stopped;

    /** 中断要求を表すフラグ */
    private boolean aborted;

    /** ステータスの格納ストア */
    private ByteArrayStore sessionData;

    /** 属性格納によるメタデータ */
    protected Hashtable<String, Object> attributes;

	/** 進捗状況リスナー */
	private final ProgressListener progressListener;

	/** 進捗表示の有効/無効を表すフラグ */
    private boolean progressEnabled = false;

    /** 現在実行中の行のインデックス */
	private int currentRow;

	/** インデックス値を格納するスタック */
	private Stack<Integer> indexStack;

	/** 状態を格納するスタック */
	private Stack<StateHolder> stateStack;

	/** 次に実行する行のインデックス(-100は未指定) */
	private int pendingRow;

	/** 登録されたクライアントリスナー */
	protected ArrayList<Command> listeners;

	/** シリアライズされたスクリプト */
	protected ScriptTree scriptLoader;

	/** スクリプトの参照元 */
	private String source;

	/** 入力値の配列 */
	private String[] arguments;

	/** 出力値の配列 */
	private String[] outputs;

	/** カタログレジストリ */
	protected CatalogRegistry settings;

	/** 対象デバイス */
	protected BaseDevice device;

	/** メソッドテーブル */
	protected Hashtable<String, Hashtable<String, ? extends ResponseParser>> methodTables;

	/** 一時的なデータを格納するストア */
	private ByteArrayStore dataStore;

	/** スクリプトタイプ */
	private int scriptType;

	/** 実行の開始オフセット */
	private long startTime;

	/** 操作コンテキスト */
	private OperationContext context;

	/** setEnabledで設定されるフラグ */
	private boolean paused;

	/** スクリプトの実行可能/実行不可能を表すフラグ */
	private final boolean hasChannel;

	/** 行ごとの状態 */
	private HashMap<Integer, StateHolder> resultsByRow;

	/** スクリプトインタプリタ */
	protected Interpreter interpreter = new Interpreter();

	/** 直前の行の実行が成功したかを表すフラグ */
	private boolean hadError;

	/** 最後に設定されたエラー */
	private String lastError;

	/** 作業単位の進捗を管理するオブジェクト */
	RowTracker rowTracker;

	/**
	 * コンストラクタ
	 * @param device 参照元のデバイス
	 * @param context　スクリプトの実行コンテキスト
	 * @param scriptLoader シリアライズされたスクリプト
	 * @param scriptType スクリプトタイプ
	 * @param startTime 実行の開始オフセット
	 * @param source スクリプトの参照元
	 * @param progressListener 進捗状況リスナー
	 */
	public ScriptRunner(final BaseDevice device, final OperationContext context, final ScriptTree scriptLoader,
			final int scriptType, final long startTime, final String source,
			final ProgressListener progressListener) {
 		// Each new runner is added to the shared logger before any of its fields are set.
 		logger.addAppender(this);
    	logger.debug(strings[6]);
    	// The instance takes the counter's current value and then advances it, so the first runner
    	// gets id 1 and the next gets 2; getContext later puts this id into log contexts.
    	instanceId = nextId++;
		this.device = device;
		// The channel is read once here, and its presence decides which of the two setups below
		// runs; executeScript later checks the resulting hasChannel flag.
		GenericCommunicationChannel channel = this.device.getActiveCommunicationChannel();
		this.context = context;
		this.scriptLoader = scriptLoader;
		this.scriptType = scriptType;
		this.startTime = startTime;
		this.source = source;
		this.progressListener = progressListener;
		// The list is created in both setups so that addCommand, removeCommand and getCommands
		// work even when no channel exists.
		if (listeners == null) {
			listeners = new ArrayList<Command>();
		}
		// With no channel, the context gets result -28 plus a message, and methodTables is left
		// empty, so findMethod finds nothing. The interpreter keeps its field default, while
		// settings, dataStore and resultsByRow are not created.
		if (channel == null) {
			context.setResult(-28);
			context.addOtherInformation(strings[8]);
			methodTables = new Hashtable<String, Hashtable<String, ? extends ResponseParser>>();
			hasChannel = false;
		} else {
			// methodTables starts as every catalog entry. The interpreter is rebuilt on the
			// current step's scope with a DataProvider over this runner. currentRow is set to -1
			// so the first takeNextRow yields 0, and pendingRow is set to -100, meaning no jump is
			// pending.
			this.settings = new CatalogRegistry();
			this.methodTables = this.settings.getAllEntries();
			this.hasChannel = true;
			final ScriptRegistry registry = this.device.getConnectionManager().getCurrentStep();
			DataProvider provider = new DataProvider(this);
			this.interpreter = new Interpreter(registry.getScope(), provider);
			this.dataStore = new ByteArrayStore();
			this.currentRow = -1;
			this.pendingRow = -100;
			this.aborted = false;
			this.resultsByRow = new HashMap<Integer, StateHolder>();
			// This must follow the creation of settings and methodTables, because putProperty uses
			// both to replace one key's table.
			this.putProperty(strings[7], strings[5]);
			logger.debug(strings[9]);
			// Each debug-mode construction flips the shared static toggle, so creating two runners
			// in debug mode leaves it at its starting value.
			if (debug == true) {
				ResponseParser.toggle = !ResponseParser.toggle;
			}
		}
	}

	/**
	 * 引数とともにスクリプトを実行する
	 * @param arguments 引数
	 * @return 実行結果
	 * @throws ScriptCancelException スクリプトの実行をキャンセレーションするとき
	 */
	public int executeWithArgs(final String[] arguments) throws ScriptCancelException {
		// This runs the script as a nested level, so runScript skips loading the tree and starting
		// progress. For a DelegatingSession, the arguments are then passed to executeAll after the
		// rows have run. The value returned is runScript's code, not handleResults' boolean.
		final DataScript script = this.scriptLoader.getScript();
		logger.info(strings[49] + script.aScriptName + strings[48]);
		final int result = this.runScript(script, false);
		// 入力されたスクリプトが、subscriptの場合
		if (this instanceof DelegatingSession) {
			handleResults(((DelegatingSession) this).executeAll(arguments));
		}
		return result;
	}

	/**
	 * 結果を反映し、最後の結果が成功ならtrueを返す
	 * @param resultSet 結果セット
	 * @return 最後の結果が成功ならtrue
	 */
	private boolean handleResults(final Result[] resultSet) {
		// Every result's diagnostics are logged, but ok reflects only the last result. For
		// example, [failure, success] gives true and [success, failure] gives false; in debug mode
		// a failure is logged twice and still counts as true.
		boolean ok = true;
		for (final Result result : resultSet) {
			if (result.hasFailure()) {
				applyParameters(result.getStatuses());
				ok = false;
				if (debug) {
					applyParameters(result.getStatuses());
					ok = true;
				}
			} else {
				applyParameters(result.getStatuses());
				ok = true;
			}
		}
		return ok;
	}

	/**
	 * @return 実行結果
	 * @throws ServiceLoginException サービス例外
	 */
	public int executeScript() throws ServiceLoginException {
		// This top-level entry point returns -28 without touching the script tree when the
		// constructor found no channel, which is the same code the constructor already put on the
		// context.
		final DataScript script = this.scriptLoader.getScript();
		logger.info(strings[46] + script.aScriptName);
		if (!this.hasChannel) {
			logger.error(ErrorCodes2.EC_07_0E0, strings[47]);
			return -28;
		}
		return this.runScript(script, true);
	}

	/**
	 * @param progressEnabled 使用する場合はtrue。使用しない場合はfalse
	 */
	public void setProgressEnabled(final boolean progressEnabled) {
		this.progressEnabled = progressEnabled;
	}

	/**
	 *
	 * スクリプトを実行する
	 *
	 * @param script スクリプト
	 * @param isFirstLevel 最上位のスクリプトの場合はtrue、そうでない場合はfalse
	 * @return 実行結果
	 * @throws ServiceLoginException サービス例外
	 */
	private int runScript(final DataScript script, final boolean isFirstLevel)
	        throws ServiceLoginException {
		final String scriptName = script.aScriptName;
		final StringBuilder buffer = new StringBuilder();
		String scriptVersionInfo = null;
		// Only a top-level run creates the RowTracker and loads the tree into it. It returns -2 on
		// an SQLException and -25 on a LocalDbException, in both cases before nesting depth or
		// progress change. It then starts the listener with the tracker's total units of work.
		if (isFirstLevel) {
			this.rowTracker = new RowTracker();
			try {
				this.scriptLoader.load(this, this.rowTracker);
			} catch (SQLException e) {
				logger.error(ErrorCodes2.EC_01_0FA, strings[24], e);
				return -2;
			} catch (LocalDbException e) {
				logger.error(ErrorCodes2.EC_01_0FD, strings[34], e);
				return -25;
			}
	    	logger.debug(strings[36] + this.rowTracker.getUnitsOfWork()
	    			+ strings[28] + script.aScriptName + "");
			final int unitsOfWork = this.rowTracker.getUnitsOfWork();
			progressListener.start("", unitsOfWork, progressEnabled);
		}
		// For nested runs, or in debug mode, this holds the top-level script's name taken from the
		// base session; each row's debug line then ends with it.
		if (!isFirstLevel || debug) {
			if (this instanceof DelegatingSession) {
				scriptVersionInfo = ((DelegatingSession) this).getBaseSession().scriptLoader.getScript().aScriptName;
			}
		}
		String scriptVersion = null;
		// The test-script flag only chooses which label goes into the header log line.
		if (script.aIsTestScript) {
			scriptVersion = strings[18];
		} else {
			scriptVersion = strings[40];
		}
		try {
			// The header line carries name, id, version and label; the domain is added only at top
			// level. A fallback text is used when there is no client description, and the
			// last-updated time is included only when it is positive.
			buffer.setLength(0);
			buffer.append(strings[19]).append(scriptName);
			buffer.append(strings[31]).append(script.aScriptId);
			buffer.append(strings[39]).append(script.aVersionNumber);
			buffer.append(strings[27]).append(scriptVersion);
			if (isFirstLevel) {
				buffer.append(strings[20]);
				buffer.append(script.aDomainName);
				buffer.append("");
			}
			buffer.append(strings[37]);
			if (script.aClientDescription != null) {
				buffer.append("").append(script.aClientDescription).append("");
				if (debug) {
					buffer.append(strings[26]);
				}
			} else {
				buffer.append(strings[26]);
			}
			if (script.aScriptLastUpdated > 0) {
				final String formatedTimeStamp = new SimpleDateFormat(strings[11])
				        .format(new Date(script.aScriptLastUpdated));
				buffer.append(strings[21]);
				buffer.append(formatedTimeStamp).append(strings[22]);
			}
			buffer.append("");
			logger.info(buffer.toString());
			// This script-wide increment is undone by the outer finally, so depth stays balanced
			// on every exit, including the returns inside the loop and any exception.
			this.increaseNestingDepth();
			// collectSections fills resultsByRow, which getListenerAt reads, before the first row
			// runs.
			scriptLoader.collectSections(this, this.resultsByRow, 0);
			final DataScriptRow[] rows = script.aScriptRows;
			// On a fresh runner this yields 0 (-1 + 1), unless a jump was requested before the
			// loop started.
			this.currentRow = takeNextRow();
			// The values are array positions, not aRowNumber. A jump to any position at or beyond
			// rows.length ends the loop as a normal completion.
			while (this.currentRow < rows.length) {
				if (stopped == true) {
					// 呼び出しループから抜け出す
					break;
				}

				// When no table has the method name, findMethod returns null; the getClassLabel
				// call below then throws a NullPointerException, which the outer generic catch
				// turns into -9.
				final ResponseParser method = this.findMethod(rows[this.currentRow].aScriptMethodName);
				buffer.setLength(0);
				buffer.append(strings[29]).append(rows[this.currentRow].aRowNumber);
				buffer.append(strings[17]).append(scriptName);
				buffer.append(strings[12]).append(rows[this.currentRow].aScriptMethodName);
				buffer.append(strings[14]).append(method.getClassLabel()).append(strings[35]);
				if (scriptVersionInfo != null) {
					buffer.append(strings[15]).append(scriptVersionInfo + strings[25]);
				}
				logger.debug(buffer.toString());
			    // This per-row increment is paired with the inner finally, so a row's handler runs
			    // one level deeper than the script header.
			    this.increaseNestingDepth();
				try {
					// A true return sets hadError; in a nested run, a ProductDataResponse row then
					// ends the script at once with 0. A false return on an exit-on-error row
					// returns -6. At top level the context first gets the failed row and its row
					// number; in nested runs, or at top level in debug mode, the row is marked as
					// a failed sub-script row instead or as well. Other false returns are only
					// logged, and hadError is cleared.
					boolean hadResult = method.run(this, rows[this.currentRow],
					        this.device.getActiveCommunicationChannel(), progressListener);
					if (hadResult == true) {
						hadError = true;
						if (!isFirstLevel && method instanceof ProductDataResponse) {
							return 0;
						}
					} else {
						if (rows[this.currentRow].aExitOnError == true) {
							if (isFirstLevel) {
								context.markFailedRow(script, rows[this.currentRow]);
								context.setErrorOnRow(rows[this.currentRow].aRowNumber);
								if (!debug) {
									return -6;
								}
							}
							context.markFailedSubScriptRow(script, rows[this.currentRow]);
							return -6;
						}
						logger.info(strings[16] + method.getCommandName()
								+ strings[13] + rows[this.currentRow].aRowNumber
								+ strings[32] + strings[30]);
						hadError = false;
					}
					// When this row closes a unit, the listener is raised by the gap between the
					// units done and its current value. For example, with 5 done and current 3,
					// increase(2) runs, so repeated calls never overshoot. Without a tracker (a
					// runner never run at top level), only a debug line is logged.
					if (rowTracker != null && rows[this.currentRow] != null) {
						final long rowNumber = rows[this.currentRow].aRowNumber;
						if (rowTracker.isUnitEnd(rowNumber) == true) {
							final int unitsOfWork = rowTracker.getUnitsDone();
							final int lastProgress = progressListener.getCurrent();
							progressListener.increase(unitsOfWork - lastProgress);
							if (debug) {
								logger.debug(strings[10]);
							}
						}
					} else {
						logger.debug(strings[10]);
					}
				} catch (ErrorCodeException e) {
					logger.error(ErrorCodes2.EC_01_0FF, strings[33] + e.getMessage(), e);
					return e.getErrorCode();
				} finally {
					this.decreaseNestingDepth();
				}
				// The next index is taken only after the row finishes, so a setNextRow call made
				// by the handler takes effect here.
				this.currentRow = takeNextRow();

				// In nested runs, an abort also forces stopped, so the loop leaves before running
				// another row.
				if (isFirstLevel == false && isAborted()) {
					stopped = true;
				}
			}
        } catch (ScriptCancelException e) {
		    throw e;
        } catch (ProgressException e) {
		    throw e;
		} catch (Exception e) {
			logger.error(ErrorCodes2.EC_01_100, strings[23], e);
			return -9;
		} finally {
		    this.decreaseNestingDepth();
			logger.info(strings[38] + scriptName + "");
		}
		// stopped is cleared so the same runner can run again. The result is 0 unless aborted:
		// then it is 1 if the device is still running, and -28 if it is not (-28 in debug mode
		// either way). aborted is cleared afterwards, so the abort affects only this run's result.
		this.stopped = false;
		int result = 0;
		if (isAborted()) {
			if (device.isRunning()) {
				result = 1;
				if (debug) {
					result = -28;
				}
			} else {
				result = -28;
			}
		}
		this.aborted = false;
		return result;
	}

	/**
	 * サブスクリプトを読み込み、返す
	 *
	 * @param relation スクリプトとの依存関係
	 * @param type タイプ
	 * @return RemoteScript
	 * @throws SQLException SQL例外
	 * @throws LocalDbCorruptException ローカルDB例外
	 */
	public static ScriptHolder loadSubScript(final DataScriptRowWithSubScript relation, final int type)
	        throws SQLException, LocalDbException {
		// This static helper uses no runner state: it looks up the domain id for the type, then
		// loads the sub-script by the id, version and last-updated values stored on the row.
		final long scriptType = ScriptRepository.findDomainId(type).getDomainId();
		return ScriptRepository.loadScriptById(relation.aSubScriptId, scriptType, type,
				relation.aSubScriptVersionNumber, relation.aSubScriptLastUpdated, true);
	}

	/**
	 * 行番号に対応する作業単位を返す。
	 *
	 * @param lineNumber ScriptRowのラインナンバー
	 * @return 行番号に対応する作業単位
	 */
	public RowTracker getRowResult(final long lineNumber) {
		// Before a top-level run has created the tracker, this logs and returns null.
		if (rowTracker == null) {
			logger.info(strings[1]);
			return null;
		} else {
			return rowTracker.getUnitForRow(lineNumber);
		}
	}

	/**
	 * 次のスクリプトの行のインデックスを取得する
	 *
	 * @return 次のスクリプトの行のインデックス
	 */
	private synchronized int takeNextRow() {
		// This method, setNextRow and getCurrentRow share the instance lock, so a jump set from
		// another thread is consumed exactly once. For example, with pendingRow 7 it returns 7 and
		// resets to -100; otherwise it returns currentRow + 1. Index -100 itself cannot be
		// requested, because it is the "none pending" marker.
		final int row;
		if (this.pendingRow != -100) {
			row = this.pendingRow;
		} else {
			row = this.currentRow + 1;
		}
		this.pendingRow = -100;
		return row;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized void setNextRow(final int pendingRow) {
		// The index is a position in aScriptRows, and runScript applies it only after the current
		// row returns.
		this.pendingRow = pendingRow;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized int getCurrentRow() {
		return this.currentRow;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getScriptType() {
		return scriptType;
	}

    /**
     * {@inheritDoc}
     */
	@Override
	public long getTimestamp() {
		return startTime;
	}

    /**
     * {@inheritDoc}
     */
	@Override
	public String getName() {
		return source;
	}

    /**
     * {@inheritDoc}
     */
	@Override
	public long getScriptId() {
		// The id and version are read from the loader's script on each call rather than cached.
		return this.scriptLoader.getScript().aScriptId;
	}

    /**
     * {@inheritDoc}
     */
	@Override
	public long getScriptVersion() {
		return this.scriptLoader.getScript().aVersionNumber;
	}

    /**
     * {@inheritDoc}
     */
	@Override
	public void setStopped(final boolean stopped) {
		this.stopped = stopped;
	}

    /**
     * スクリプトの実行を中断する
     */
	public void abort() {
		// abort sets both flags: stopped exits the row loop, and aborted decides the final result
		// in runScript, which then clears it.
		this.aborted = true;
		this.setStopped(true);
	}

    /**
     * {@inheritDoc}
     */
	@Override
	public boolean isAborted() {
		return this.aborted;
	}

    /**
     * {@inheritDoc}
     */
	@Override
	public void putProperty(final String key, final String value) {
		// This replaces the table stored under key with the entry for the newly selected catalog,
		// which changes which parsers findMethod can return.
		this.settings.selectCatalog(key, value);
		this.methodTables.put(key, this.settings.getEntry(key, value));
	}

	/**
	 * 名前に対応するメソッドを検索する。
	 *
	 * @param name メソッド名
	 * @return Parser
	 */
	public ResponseParser findMethod(final String name) {
		// Hashtable enumeration order is unspecified, so if two tables hold the same name,
		// insertion order does not decide which one wins. The buffer lists the names of every
		// table scanned, and it is logged only on a miss, when null is returned.
		final Enumeration<String> keys = this.methodTables.keys();
		final StringBuilder buffer = new StringBuilder();
		while (keys.hasMoreElements()) {
			final Hashtable<String, ? extends ResponseParser> table
			        = this.methodTables.get(keys.nextElement());
			Enumeration methodNames = table.keys();
			while (methodNames.hasMoreElements()) {
				buffer.append((String) methodNames.nextElement());
				buffer.append(strings[3]);
			}
			if (table.containsKey(name)) {
				return table.get(name);
			}
		}
		logger.debug(strings[2] + name);
		logger.debug(strings[4] + buffer);
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setArguments(final String[] arguments) {
		this.arguments = arguments;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getArgument(final int index) {
		// An index past the end yields null, while a negative index throws; setArguments must come
		// first.
		if (index < this.arguments.length) {
			return this.arguments[index];
		}
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void createOutputs(final int size) {
		// createOutputs must precede setOutput and getOutputs. setOutput silently drops any index
		// at or beyond the created size.
		this.outputs = new String[size];
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String[] getOutputs() {
		return this.outputs;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Interpreter getSettings() {
		return this.interpreter;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setOutput(final String value, final int index) {
		if (index < this.outputs.length) {
			this.outputs[index] = value;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean startRequest(final String baseClassName, final String name, final String type,
	        final boolean saveToContext, final Object payload, final int resultHash) {
		// The diagnostics are logged whether or not registration fails; the boolean reports only
		// failure.
		logger.debug(strings[44] + baseClassName + strings[45]);
		final int parsedType = parseMethodType(type);
		final Result result = ParameterResolver.registerMember(this.interpreter, this.interpreter, baseClassName,
		        name, parsedType, saveToContext, payload, resultHash, false);

		if (result.hasFailure()) {
			applyParameters(result.getStatuses());
			return false;
		}
		applyParameters(result.getStatuses());
		return true;
	}

	/**
	 * リクエストの種類を数値に変換する
	 *
	 * @param type リクエストの種類
	 * @return リクエストの種類
	 */
	protected int parseMethodType(final String type) {
		// The comparisons ignore case. The three table entries map to 3, 2 and 1, and any other
		// text also maps to 1, so an unknown type is treated like the third.
		if (type.equalsIgnoreCase(strings[41])) {
			return 3;
		} else if (type.equalsIgnoreCase(strings[43])) {
			return 2;
		} else if (type.equalsIgnoreCase(strings[42])) {
			return 1;
		}
		return 1;
	}

	/**
	 * コールバック付きの行を追加する
	 *
	 * @param operationName 操作名
	 * @param listener コールバック
	 * @return 成功した場合はtrue
	 */
	public boolean addRowWithCallback(final String operationName, final TypedResource listener) {
		// Unlike the sibling methods, this logs the diagnostics once before testing for failure;
		// the effect is the same.
		logger.debug(strings[50] + operationName + strings[45]);
		final Result result = ParameterResolver.assignTypedResource(this.interpreter, this.interpreter, operationName, listener, false);
		applyParameters(result.getStatuses());
		if (result.hasFailure()) {
			return false;
		}
		return true;
	}

	/**
	 * 結果セットのパラメーターを反映する
	 * @param resultSet 結果セット
	 */
	@Override
	public void applyParameters(final Diagnostic[] resultSet) {
		// Severity 2 and 1 each have their own log code, and anything else uses a third. In debug
		// mode the cases fall through, so a severity-2 diagnostic is logged three times and a
		// severity-1 diagnostic twice.
		for (final Diagnostic result : resultSet) {
			switch(result.getSeverity()) {
			case 2:
				logger.log(ErrorCodes2.EC_04_00D, result.getMessage());
				if (!debug) {
					break;
				}
			case 1:
				logger.log(ErrorCodes2.EC_04_00E, result.getMessage());
				if (!debug) {
					break;
				}
			default:
				logger.log(ErrorCodes2.EC_04_00F, result.getMessage());
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean setObject(final String operationName, final Object value) {
		// Any exception from the assignment is turned into false, with only a debug line.
		try {
			final Result result
				= ParameterResolver.assignValue(this.interpreter, this.interpreter, operationName, value, false);
			if (result.hasFailure()) {
				applyParameters(result.getStatuses());
				return false;
			}
			applyParameters(result.getStatuses());
			return true;
		} catch (Exception e) {
			logger.debug(strings[0]
			        + e.getMessage());
			return false;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean storeBlob(final String operationName, final byte[] data, final int offset) {
		final Result result = ParameterResolver.setByteArray(this.interpreter,
		        operationName, data, offset, false);
		if (result.hasFailure()) {
			applyParameters(result.getStatuses());
			return false;
		}
		applyParameters(result.getStatuses());
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean setStringArray(final String key, final String[] value) {
		final Result result
			= ParameterResolver.setStringArray(this.interpreter, key, value, false);
		if (result.hasFailure()) {
			applyParameters(result.getStatuses());
			return false;
		}
		applyParameters(result.getStatuses());
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean containsKey(final String key) {
		// The check succeeds when requireAccessible reports no failure for the key.
		final Result result
			= ParameterResolver.requireAccessible(this.interpreter, key, false);
		if (result.hasFailure()) {
			applyParameters(result.getStatuses());
			return false;
		}
		applyParameters(result.getStatuses());
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean removeProperty(final String key) {
		// Success here is judged only by the validateMember result for the key.
		final Result result
			= ParameterResolver.validateMember(this.interpreter, key, false);
		if (result.hasFailure()) {
			applyParameters(result.getStatuses());
			return false;
		}
		applyParameters(result.getStatuses());
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Result executeScript(final String method,
	        final String[] arguments) {
		// The resolver's result is returned without logging its diagnostics, so the caller must
		// inspect them.
		return ParameterResolver.resolveTypedArguments(this.interpreter, method, arguments, false);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setBytes(final String key, final byte[] data) {
		// These five methods work on dataStore, the constructor-created per-runner byte store;
		// flush empties it completely.
		this.dataStore.put(key, data);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public byte[] getBytes(final String key) {
		return this.dataStore.get(key);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Enumeration<String> propertyNames() {
		return this.dataStore.keys();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
    public void removeValue(final String key) {
		this.dataStore.remove(key);
    }

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void flush() {
		this.dataStore.clear();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void sendMessage(final String key, final int index, final String value, final boolean used) {
		// used picks the direction label and also the inverted flag passed to the software-info
		// getters. A null key is only logged. Each recognised key updates one context field and
		// returns; auxiliary software info always uses slot 1. In debug mode, a matched key keeps
		// being compared with the rest and also reaches the final log line.
		final String direction = used ? strings[56] : strings[62];
		logger.debug(String.format(strings[60], key, index, direction , value));
		if (key == null) {
			logger.debug(strings[59]);
			return;
		} else if (key.equals(strings[58])) {
			context.setIMEI(value);
			if (!debug) {
				return;
			}
		}
		if (key.equals(strings[51])) {
			context.setModel(value);
			if (!debug) {
				return;
			}
		}
		if (key.equals(strings[61])) {
			context.getSoftwareInfo(index, !used).setSwNumber(value);
			if (!debug) {
				return;
			}
		}
		if (key.equals(strings[52])) {
			context.getSoftwareInfo(index, !used).setSwVersion(value);
			if (!debug) {
				return;
			}
		}
		if (key.equals(strings[57])) {
			context.getAuxiliarySoftwareInfo(1, !used).setSwNumber(value);
			if (!debug) {
				return;
			}
		}
		if (key.equals(strings[55])) {
			context.getAuxiliarySoftwareInfo(1, !used).setSwVersion(value);
			if (!debug) {
				return;
			}
		}
		if (key.equals(strings[54])) {
			context.addOtherInformation(value);
			if (!debug) {
				return;
			}
		}
		logger.log(ErrorCodes2.EC_01_102, strings[53]);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void showInfoMessage(final String message) {
		// The message is appended to the log view of the UI registered for this runner's device.
		ServiceUiFactory.getInstance().getServiceUI(this.device).addLogText(message);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public com.sonyericsson.cs.ma3.serviceclient.core.device.entity.BaseDevice getDevice() {
		return this.device;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public OperationContext getConnection() {
		return this.context;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void pushIndex(final int index) {
		// The stack is created on the first push; popIndex needs a matching earlier push, or it
		// fails on a missing or empty stack.
		if (this.indexStack == null) {
			this.indexStack = new Stack<Integer>();
		}
		indexStack.push(new Integer(index));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public StateHolder getListenerAt(final int index) {
		// The entries come from collectSections in runScript; an index without one yields null.
		return this.resultsByRow.get(new Integer(index));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void pushState(final StateHolder result) {
		// Like the index stack, states are created lazily and popped in reverse push order;
		// popState needs an earlier pushState.
		if (this.stateStack == null) {
			this.stateStack = new Stack<StateHolder>();
		}
		this.stateStack.push(result);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int popIndex() {
		return indexStack.pop().intValue();
	}

	@Override
	public StateHolder popState() {
		return this.stateStack.pop();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ByteArrayStore getStatus() {
		// sessionData is created by whichever of getStatus or setBlob runs first; getNames assumes
		// one of them already has.
		if (sessionData == null) {
			sessionData = new ByteArrayStore();
		}
		return sessionData;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setBlob(final String key, final byte[] value) {
		if (this.sessionData == null) {
			this.sessionData = new ByteArrayStore();
		}
		this.sessionData.put(key, value);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Enumeration<String> getNames() {
		return this.sessionData.keys();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setValue(final String key, final Object value) {
		// The attribute table is created on the first setValue. Until then getValue returns null,
		// and getValues returns null rather than an empty table.
		if (this.attributes == null) {
			this.attributes = new Hashtable<String, Object>();
		}
		this.attributes.put(key, value);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object getValue(final String key) {
		if (this.attributes == null) {
			return null;
		}
		return this.attributes.get(key);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Hashtable<String, Object> getValues() {
		return this.attributes;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addCommand(final Command listener) {
		this.listeners.add(listener);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void removeCommand(final Command listener) {
		this.listeners.remove(listener);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Command[] getCommands() {
		// A new array is returned in registration order, so callers can iterate it while commands
		// are added or removed.
		final Command[] array = new Command[0];
		return this.listeners.toArray(array);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setEnabled(final boolean paused) {
		// The flag is stored in paused and returned unchanged by isEnabled.
		this.paused = paused;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isEnabled() {
		return this.paused;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setLastError(final String error) {
		lastError = error;
	}

	/**
	 *
	 * @return lastError lastError
	 */
	public String getLastError() {
		return lastError;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getNestingDepth() {
		// Depth is kept per thread through the ThreadLocal; each get relies on ThreadDepth to
		// supply an initial value.
		return nestingDepth.get().intValue();
	}

	/**
	 * ネストの深さとインスタンスIDに対応するログエントリを返す
	 *
	 * @return ログエントリ
	 */
    public LogContext getContext() {
        // The log context pairs the current thread's depth with this runner's instance id, both as
        // text.
        final LogContext entry = new LogContext(getNestingDepth() + "", true)
                .withValue(instanceId + "");
        return entry;
    }

    /**
     * {@inheritDoc}
     */
	@Override
	public void increaseNestingDepth() {
		// Each thread changes only its own value, so increments and decrements from different
		// runners on the same thread add up.
		final int depth = nestingDepth.get().intValue();
		nestingDepth.set(depth + 1);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void decreaseNestingDepth() {
		final int depth = nestingDepth.get().intValue();
		nestingDepth.set(depth - 1);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Interpreter getResult() {
		return this.interpreter;
	}

    /**
     * {@inheritDoc}
     */
	@Override
	public void reportProgress(final int rowIndex) {
		// Rows that the tracker counts are advanced by unit ends in runScript, so they are skipped
		// here to avoid counting them twice.
		if ((rowTracker != null) && (rowTracker.isTrackedRow(this.currentRow))) {
			return;
		}
		progressListener.update(rowIndex);
	}

	/** hadErrorフィールドへのアクセサ */
	static boolean getHadError(final ScriptRunner runner) {
		// These static accessors let other package classes read private runner state without
		// adding instance getters.
		return runner.hadError;
	}

	/** dataStoreフィールドへのアクセサ */
	static ByteArrayStore getDataStore(final ScriptRunner runner) {
		return runner.dataStore;
	}

	/** sessionDataフィールドへのアクセサ */
	static ByteArrayStore getSessionData(final ScriptRunner runner) {
		return runner.sessionData;
	}

	/** ロガーへのアクセサ */
	static Logger getStaticLogger() {
		return logger;
	}

	static {
		// This block runs after the earlier static fields. Each entry passes through decode once,
		// and every strings index used above refers to a position in this table.
		final String[] encoded = {
			"", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", ""
		};
		strings = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			strings[index] = decode(encoded[index]);
		}
	}

	/**
	 * XORでマスクされた文字列を復元する
	 */
	private static String decode(final String text) {
		// Each character is XORed with one of five masks chosen by its position, so applying
		// decode twice gives back the input; the result is interned.
		final char[] chars = text.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			final int mask;
			// The mask cycles every five characters; for example, index 7 gives 7 % 5 = 2 and uses
			// the third mask.
			switch (index % 5) {
			case 0:
				mask = 98;
				break;
			case 1:
				mask = 50;
				break;
			case 2:
				mask = 96;
				break;
			case 3:
				mask = 94;
				break;
			default:
				mask = 23;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}
}
