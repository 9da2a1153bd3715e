package com.sonyericsson.cs.logging.log4jExtension;

import java.util.Calendar;

import org.apache.log4j.Level;

import com.sonyericsson.cs.logging.ContextProvider;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.logging.LogLevel;
import com.sonyericsson.cs.logging.LogMarker;
import com.sonyericsson.cs.logging.Logger;

/**
 * Logger adapter that logs to a Log4j logger, decorating the events with thread-bound context data.
 */
public class Log4jLoggerAdapter implements Logger {
	private final org.apache.log4j.Logger	logger;
	private final ErrorCodeCounter failureHandler;
	private static Log4jLoggerAdapter instance = null;

	//This Thread Local variable contains context specific data
	private static ThreadLocal<ContextProvider> contextHolder=new InheritableThreadLocal<ContextProvider>();
	/**
	 * Instantiates a new LoggerAdapter object.
	 *
	 * @param name
	 *            -- the name of the logger to associate with.
	 * @param arbitrator
	 *            the ErrorCodeCounter used when incrementing error codes.
	 */
	public Log4jLoggerAdapter(final String name, final ErrorCodeCounter arbitrator) {
		failureHandler = arbitrator;
		logger = org.apache.log4j.Logger.getLogger(name);
		initLevel();
	}

	private void initLevel() {
		BufferedRollingAppender.getInstance();
		logger.setLevel(Level.ALL);
	}
	
	public String getName(){
		return logger.getName();
	}

	// Low-level methods Section

	/**
	 * Determines whether TRACE level logging is enabled based on current logging level
	 *
	 * @return true if TRACE level logging is enabled, otherwise false.
	 */
	@Override
	public boolean isEnabled() {
		return (BufferedRollingAppender.getInstance().getLevel() == LogLevel.TRACE );
	}

	/**
	 * Logs at TRACE level, if the current logging level is TRACE.
	 *
	 * @param message
	 */
	@Override
	public void trace(final String message) {
		if (BufferedRollingAppender.getInstance().getLevel() == LogLevel.TRACE) {
			ContextProvider logContext = contextHolder.get();

			if (logContext != null) {
				logger.trace(createEventWithContext(message,logContext.getContext()));
			} else
				logger.trace(createEvent(message));
		}
	}

	/**
	 * Logs at DEBUG level.
	 *
	 * @param message
	 */
	@Override
	public void debug(final String message) {
		ContextProvider logContext = contextHolder.get();

		if (logContext != null) {
			logger.debug(createEventWithContext(message,logContext.getContext()));
		} else
			logger.debug(createEvent(message));
	}

	/**
	 * Logs at INFO level.
	 *
	 * @param message
	 */
	@Override
	public void info(final String message) {
		ContextProvider logContext = contextHolder.get();

		if (logContext != null) {
			logger.info(createEventWithContext(message,logContext.getContext()));
		} else			
			logger.info(createEvent(message));
	}

	private LogEventObject createEvent(final String message) {
		return new LogEventObject(Thread.currentThread().getName(), null, message);
	}

	private LogEventObject createEventWithContext(final String message, LogContext context) {
		return new LogEventObject(Thread.currentThread().getName(), context, message);
	}

	/**
	 * Logs at WARN level.
	 *
	 * @param id
	 *            -- the corresponding ID in the input properties file
	 * @param message
	 *            -- the message
	 */
	@Override
	public void warn(final LogMarker id, final String message) {
		ContextProvider logContext = contextHolder.get();

		if (logContext != null)
			warnWithContext(id, message, logContext.getContext());
		else
			warnWithContext(id, message, (LogContext) null);
	}

	/**
	 * Logs at WARN level.
	 *
	 * @param id
	 *            -- the corresponding ID in the input properties file
	 * @param message
	 *            -- the message
	 * @param ex
	 *            -- the exception to log
	 */
	@Override
	public void warn(final LogMarker id, final String message, final Throwable ex) {
		ContextProvider logContext = contextHolder.get();
		warnWithContext(id, message, ex, logContext == null ? null : logContext.getContext());
	}

	private void warnWithContext(final LogMarker id, final String message, final LogContext context) {
		logger.warn(createEventFor(id, context, message));
	}

	private void warnWithContext(final LogMarker id, final String message, final Throwable ex,final LogContext context) {
		logger.warn(createEventFor(id, context, message), ex);
	}

	/**
	 * Logs at ERROR level and increments the error count for the ID.
	 *
	 * @param id
	 *            -- the corresponding ID in the input properties file
	 * @param message
	 *            -- the message
	 */
	@Override
	public void error(final LogMarker id, final String message) {
		ContextProvider logContext = contextHolder.get();

		if (logContext != null)
			errorWithContext(id, message, logContext.getContext());
		else
			errorWithContext(id, message, (LogContext)null);
	}

	/**
	 * Logs at ERROR level and increments the error count for the ID.
	 *
	 * @param id
	 *            -- the corresponding ID in the input properties file
	 * @param message
	 *            -- the message
	 * @param ex
	 *            -- the exception to log
	 */
	@Override
	public void error(final LogMarker id, final String message, final Throwable ex) {
		ContextProvider logContext = contextHolder.get();
		errorWithContext(id, message, ex, logContext == null ? null : logContext.getContext());
	}

	private void errorWithContext(final LogMarker id, final String message, final LogContext context) {
		logger.error(createEventFor(id, context, message));
		failureHandler.increment(id);
	}

	private void errorWithContext(final LogMarker id, final String message, final Throwable ex,final LogContext context) {
		logger.error(createEventFor(id, context, message), ex);
		failureHandler.increment(id);
	}

	/**
	 * Logs at FATAL level and increments the error count for the ID.
	 *
	 * @param id
	 *            -- the corresponding ID in the input properties file
	 * @param message
	 *            -- the message
	 */
	@Override
	public void fatal(final LogMarker id, final String message) {
		ContextProvider logContext = contextHolder.get();

		if (logContext != null)
			fatalWithContext(id, message, logContext.getContext());
		else
			fatalWithContext(id, message, (LogContext)null);
	}

	/**
	 * Logs at FATAL level and increments the error count for the ID.
	 *
	 * @param id
	 *            -- the corresponding ID in the input properties file
	 * @param message
	 *            -- the message
	 * @param ex
	 *            -- the exception to log
	 */
	@Override
	public void fatal(final LogMarker id, final String message, final Throwable ex) {
		ContextProvider logContext = contextHolder.get();
		fatalWithContext(id, message, ex, logContext == null ? null : logContext.getContext());
	}

	private void fatalWithContext(final LogMarker id, final String message, final LogContext context) {
		logger.fatal(createEventFor(id, context, message));
		failureHandler.increment(id);
	}

	private void fatalWithContext(final LogMarker id, final String message, final Throwable ex,final LogContext context) {
		logger.fatal(createEventFor(id, context, message), ex);
		failureHandler.increment(id);
	}

	/**
	 * Determines whether DEBUG level logging is enabled based on current logging level
	 *
	 * @return true if DEBUG level logging is enabled, otherwise false.
	 */
	@Override
	public boolean isDebugEnabled() {
		return BufferedRollingAppender.getInstance().getLevel().isEnabledFor(LogLevel.DEBUG);
	}

	/** Logs at WARN level. */
	@Override
	public void warn(final String message) {
		log(Level.WARN, null, message, null);
	}

	/** Logs at ERROR level, without an ID to count. */
	@Override
	public void error(final String message) {
		log(Level.ERROR, null, message, null);
	}

	/** Logs at DEBUG level with an ID. */
	@Override
	public void debug(final LogMarker id, final String message) {
		log(Level.DEBUG, id, message, null);
	}

	/** Logs at DEBUG level with an ID. */
	@Override
	public void debug(final LogMarker id, final String message, final Throwable ex) {
		log(Level.DEBUG, id, message, ex);
	}

	/** Logs at INFO level with an ID. */
	@Override
	public void info(final LogMarker id, final String message) {
		log(Level.INFO, id, message, null);
	}

	/** Logs at INFO level with an ID. */
	@Override
	public void info(final LogMarker id, final String message, final Throwable ex) {
		log(Level.INFO, id, message, ex);
	}

	private void log(final Level level, final LogMarker id, final String message, final Throwable ex) {
		ContextProvider logContext = contextHolder.get();
		logger.log(level, createEventFor(id, logContext == null ? null : logContext.getContext(), message), ex);
	}

	private LogEventObject createEventFor(final LogMarker id, final LogContext context, final String... messages) {
		return new LogEventObject(id,Thread.currentThread().getName(), context, messages);
	}

	public static String formatTime() {
		int checkFlag = com.sonyericsson.cs.logging.log4jExtension.LogEventObject.checkFlag;
		StringBuilder builder = new StringBuilder();
		Calendar calendar = Calendar.getInstance();

		String second = Integer.toString(calendar.get(Calendar.SECOND));
		String minute = Integer.toString(calendar.get(Calendar.MINUTE));
		String hour = Integer.toString(calendar.get(Calendar.HOUR_OF_DAY));

		if (hour.length() < 2)
			builder.append("0");
		builder.append(hour);
		builder.append(".");

		if (minute.length() < 2)
			builder.append("0");
		builder.append(minute);

		builder.append(".");
		if (second.length() < 2)
			builder.append("0");
		builder.append(second);

		String dateTime = builder.toString(); // Format: HH.MM.SS
		if (LoggerFactory.toggle) {
			checkFlag++;
			com.sonyericsson.cs.logging.log4jExtension.LogEventObject.checkFlag = checkFlag;
		}

		return dateTime;
	}



	@Override
	public void addAppender(ContextProvider context) {
		contextHolder.set(context);
	}

}
