/*
 * Builds request URLs by appending a path, produced by a QueryRequest or ContentRequest, to a base
 * URL read from preferences. The constructor reads entry templates from the URL preference.
 * buildUrls splits each entry into keys, looks up each key among the DataIdentifier categories,
 * and emits one script URL per entry whose keys all resolve. The union of keys over all entries is
 * computed lazily and reset by setEntries. Other builders make track, media item, paged media,
 * auth, sync, transfer and search URLs with either the configured service-version context or a
 * default context.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.transport;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.common.communication.objectifiers.Objectifier;
import com.sonyericsson.cs.ma3.common.communication.util.PathUtils;
import com.sonyericsson.cs.ma3.common.data.ng.ContentRequest;
import com.sonyericsson.cs.ma3.common.data.ng.DefaultContext;
import com.sonyericsson.cs.ma3.common.data.ng.QueryRequest;
import com.sonyericsson.cs.ma3.common.data.ng.RequestContext;
import com.sonyericsson.cs.ma3.common.data.ng.RequestParameters;
import com.sonyericsson.cs.ma3.common.data.ng.RequestPath;
import com.sonyericsson.cs.ma3.common.data.ng.RequestType;
import com.sonyericsson.cs.ma3.common.data.ng.ServiceConfigVersion;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.serviceclient.scripts.RemoteScript;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import org.eclipse.core.runtime.preferences.IPreferencesService;

/**
 * Builds URLs for the ServiceClient.
 */
public class ServiceUrlBuilder extends AbstractServiceUrl {

	// Strings are stored XOR-encoded with a five-value key.
	private static final String[] STRINGS = {
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode("") };

	private static final Logger logger = LoggerFactory.getLogger();
	/**
	 * Source of the entry templates, the base URL and the service version; the service version is
	 * re-read on each getConfig call.
	 */
	private final IPreferencesService preferences;
	/**
	 * Entry templates, each holding one or more keys; replaced by setEntries.
	 */
	private List<String> entries;
	/**
	 * Cached union of the keys from all entries; null means not yet computed.
	 */
	private Set<String> uniqueKeys;

	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 8;
				break;
			case 1:
				key = 93;
				break;
			case 2:
				key = 63;
				break;
			case 3:
				key = 75;
				break;
			default:
				key = 89;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Instantiates a new service client preference client url builder.
	 * 
	 * @param preferences
	 *            the preferences
	 */
	public ServiceUrlBuilder(final IPreferencesService preferences) {
		super();
		// Null preferences are rejected before any field is set.
		if (preferences == null) {
			throw new IllegalArgumentException(STRINGS[1]);
		}
		this.preferences = preferences;
		this.entries = new ArrayList<String>();
		String urls = preferences.getString(Preferences2.urlKey.getQualifier(), Preferences2.urlKey.getKey(),
				Preferences2.urlKey.getDefaultValue(), null);
		// A blank URL preference leaves entries empty, so buildUrls returns an empty list until
		// setEntries supplies entries.
		if (urls.trim().length() > 0) {
			for (String entry : urls.split("")) {
				entries.add(entry.trim());
			}
		}
		// baseUrl comes from AbstractServiceUrl and prefixes every URL built in this class.
		baseUrl = preferences.getString(Preferences2.baseUrlKey.getQualifier(), Preferences2.baseUrlKey.getKey(),
				Preferences2.baseUrlKey.getDefaultValue(), null);
	}

	/**
	 * Throws on null or empty identifiers. Values are collected once for all entries. An entry
	 * with an unresolved key is skipped instead of failing the call, so the list may be shorter
	 * than entries, or empty.
	 */
	public List<String> buildUrls(DataIdentifier identifiers[], String markId, RequestParameters context) {
		if ((identifiers == null) || (identifiers.length < 1)) {
			throw new IllegalArgumentException(STRINGS[2]);
		}
		ServiceConfigVersion serviceConfigVersion = getConfig();
		Map<String, String> values = collectValues(identifiers);
		List<String> urls = new ArrayList<String>();
		for (String entry : entries) {
			String bakedEntry = expandTokens(values, entry);
			if (bakedEntry == null) {
				continue;
			}
			
			RequestPath path = PathUtils.createPath(RequestType.SCRIPT_REQUEST,
					bakedEntry);
			QueryRequest scriptContext = new QueryRequest(serviceConfigVersion, path, context, true);
			String urlPath = scriptContext.buildPath();
			urls.add(baseUrl + "" + urlPath);
		}
		return urls;
	}

	/**
	 * Creates a new ServiceConfigVersion from the current service preference on every call, so a
	 * changed preference applies to the next URL; the second argument is always 1.
	 */
	private ServiceConfigVersion getConfig() {
		String serviceVersion = preferences.getString(Preferences2.serviceKey.getQualifier(),
				Preferences2.serviceKey.getKey(), Preferences2.serviceKey.getDefaultValue(), null);
		ServiceConfigVersion serviceConfigVersion = new ServiceConfigVersion(serviceVersion,
				1);
		return serviceConfigVersion;
	}

	/**
	 * The path joins the script id and version of downloadTask, which must be non-null.
	 */
	public String buildTrackUrl(final RemoteScript downloadTask,
			 String expectResponseAs, RequestParameters context) {
		ServiceConfigVersion serviceConfigVersion = getConfig();
		RequestPath path = PathUtils.createPath(RequestType.TRACK_REQUEST,
				downloadTask.getScriptId() + "" + downloadTask.getVersion());
		QueryRequest scriptContext = new QueryRequest(serviceConfigVersion,
				path, context,true);
		String urlPath = scriptContext.buildPath();
		return baseUrl + "" + urlPath;

	}

	public String buildItemUrl(long id) {
		RequestContext itemContext = createDefaultContext();
		RequestPath path = PathUtils.createPath(RequestType.MEDIA_REQUEST, PathUtils.formatId(id));
		ContentRequest contentRequest = new ContentRequest(itemContext, path);
		String urlPath = contentRequest.buildPath();
		return baseUrl + "" + urlPath;
	}

	public URL buildPagedUrl(long id, long etag, int pageNbr, int pageCount)
			throws IllegalArgumentException {
		RequestContext itemContext = createDefaultContext();
		// Accepts only 1 <= pageNbr <= pageCount; for example pageNbr 0, or pageNbr 3 with
		// pageCount 2, throws.
		if (pageNbr > pageCount || pageNbr < 1) {
			throw new IllegalArgumentException(STRINGS[7] + pageNbr
					+ STRINGS[6] + pageCount);
		}
		RequestPath path;
		// The content contains only one page.
		if (pageCount <=  1) {
			path = PathUtils.createPath(RequestType.MEDIA_REQUEST,
					PathUtils.formatId(id));
		} else {
			path = new RequestPath(RequestType.MEDIA_REQUEST,
					new StringBuilder()
							.append(PathUtils.formatId(id))
							.append("")
							.append(etag)
							.append("")
							.append(pageNbr).toString());
			// With verbose set, the path is rebuilt through PathUtils.createPath from the same id,
			// etag and page number instead of the RequestPath built above.
			if (DebugFlags.verbose) {
				path = PathUtils.createPath(RequestType.MEDIA_REQUEST,
						PathUtils.formatId(id) + "" + etag + "" + pageNbr);
			}
		}
		ContentRequest contentRequest = new ContentRequest(itemContext, path);
		String urlPath = contentRequest.buildPath();
		// A malformed result is rethrown as IllegalArgumentException with the cause attached.
		try {
			return new URL(baseUrl + "" + urlPath);
		} catch (MalformedURLException e) {
			throw new IllegalArgumentException(STRINGS[8] + e.getMessage(), e);
		}
	}
	
	/**
	 * Formats each token with its value through PathUtils.formatParameter and adds a separator
	 * only when more tokens follow. As soon as a token has no value, it logs the token and the
	 * entry and returns null, which makes buildUrls skip that entry.
	 */
	String expandTokens(Map<String, String> values, String entry) {
		StringBuilder expanded = new StringBuilder();
		StringTokenizer st = new StringTokenizer(entry, "");
		while (st.hasMoreElements()) {
			String key = st.nextToken();
			String value = values.get(key);
			if (value != null) {
				expanded.append(PathUtils.formatParameter(key, value));
				if (st.hasMoreElements()) {
					expanded.append("");
				}
			} else {
				logger.error(STRINGS[13]
						+ key
						+ STRINGS[12]
						+ entry);
				return null;
			}
		}
		return expanded.toString();
	}

	/**
	 * Duplicate tokens across entries collapse into one key through the HashSet.
	 */
	void loadUniqueKeys() {
		uniqueKeys = new HashSet<String>();
		for (String entry : entries) {
			StringTokenizer st = new StringTokenizer(entry, "");
			while (st.hasMoreElements()) {
				uniqueKeys.add(st.nextToken());
			}
		}
	}

	/**
	 * Maps each unique key to the value of its first matching identifier, trimming both key and
	 * value. Keys with no matching identifier are logged as warnings and left out, and
	 * expandTokens then rejects any entry that uses them.
	 */
	Map<String, String> collectValues(DataIdentifier identifiers[]) {

		Map<String, String> values = new HashMap<String, String>();

		for (String key : getUniqueKeys()) {
			String value = findValue(identifiers, key);
			if (value == null) {
				logger.warn(STRINGS[5] + key
						+ STRINGS[4]);
				continue;
			}
			values.put(key.trim(), value.trim());
		}

		return values;
	}

	/**
	 * Returns the value of the first non-null identifier whose category equals key exactly, or
	 * null when none matches or either argument is null.
	 */
	String findValue(DataIdentifier[] identifiers, String key) {
		if ((identifiers != null) && (key != null)) {
			for (DataIdentifier identifier : identifiers) {
				if ((identifier != null) && key.equals(identifier.getCategory())) {
					return identifier.getValue();
				}
			}
		}
		return null;
	}

	/**
	 * Rejects a null or empty list and clears the cached keys so getUniqueKeys recomputes them.
	 * The list is kept by reference, not copied.
	 */
	public void setEntries(final List<String> entries) {
		if ((entries == null) || (entries.size() < 1)) {
			throw new IllegalArgumentException(
					STRINGS[10]);
		}
		uniqueKeys = null;
		this.entries = entries;
	}

	/**
	 * Computes the key set on first use after construction or after setEntries.
	 */
	Set<String> getUniqueKeys() {
		if (uniqueKeys == null) {
			loadUniqueKeys();
		}
		return uniqueKeys;
	}

	/**
	 * Uses the default context and passes false as the last QueryRequest argument, whereas the
	 * sync and transfer builders pass true with the service-version context.
	 */
	public String buildAuthUrl(Objectifier objectifier) {
		RequestContext itemContext = createDefaultContext();
		RequestPath path = new RequestPath(RequestType.AUTH_REQUEST, STRINGS[0]);
		QueryRequest contentRequest = new QueryRequest(itemContext, path, objectifier.getParameters(), false);
		String urlPath = contentRequest.buildPath();
		return baseUrl + "" + urlPath;
	}

	public String buildSyncUrl(Objectifier objectifier) {
		RequestContext itemContext = getConfigContext();
		RequestPath path = new RequestPath(RequestType.SYNC_REQUEST, STRINGS[3]);
		QueryRequest contentRequest = new QueryRequest(itemContext, path, objectifier.getParameters(), true);
		String urlPath = contentRequest.buildPath();
		return baseUrl + "" + urlPath;
	}

	public String buildDownloadUrl(Objectifier objectifier) {
		RequestContext itemContext = getConfigContext();
		RequestPath path = new RequestPath(RequestType.TRANSFER_REQUEST, STRINGS[9]);
		QueryRequest contentRequest = new QueryRequest(itemContext, path, objectifier.getParameters(), true);
		String urlPath = contentRequest.buildPath();
		return baseUrl + "" + urlPath;
	}

	public String buildUploadUrl(Objectifier objectifier) {
		RequestContext itemContext = getConfigContext();
		RequestPath path = new RequestPath(RequestType.TRANSFER_REQUEST, STRINGS[11]);
		QueryRequest contentRequest = new QueryRequest(itemContext, path, objectifier.getParameters(), true);
		String urlPath = contentRequest.buildPath();
		return baseUrl + "" + urlPath;
	}

	/**
	 * Returns the same ServiceConfigVersion as getConfig, typed as a RequestContext.
	 */
	private RequestContext getConfigContext() {
		return getConfig();
	}

	/**
	 * Creates the default context.
	 * 
	 * @return a context object with the default data.
	 */
	private RequestContext createDefaultContext() {
		// Built with a fixed argument of 1, independent of preferences.
		return new DefaultContext(1);
	}

	/**
	 * The identifier is used as the path as given, with the default context and the caller's
	 * parameters, and false as the last QueryRequest argument.
	 */
	public String buildSearchUrl(String identifier, RequestParameters chunkReq) {
		RequestContext itemContext = createDefaultContext();
		RequestPath path = new RequestPath(RequestType.SEARCH_REQUEST, identifier);
		QueryRequest searchRequest = new QueryRequest(itemContext, path, chunkReq,
				false);
		String urlPath = searchRequest.buildPath();
		return baseUrl + "" + urlPath;
	}

}
