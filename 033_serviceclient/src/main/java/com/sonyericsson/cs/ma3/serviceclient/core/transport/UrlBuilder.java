/*
 * Builds request URLs for one server by joining the inherited base URL with a path made of a
 * product locator, a filter expression and optional method parameters. The server name is
 * lower-cased once, at construction. When server info is present, its value becomes runtime
 * parameters in the filter. The builders differ in filter scope, in how the filter is made and in
 * which slot the user name fills.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.transport;

import com.sonyericsson.cs.ma3.common.communication.url.FilterFactory;
import com.sonyericsson.cs.ma3.common.data.ng.FilterExpression;
import com.sonyericsson.cs.ma3.common.data.ng.FilterScope;
import com.sonyericsson.cs.ma3.common.data.ng.MethodParameters;
import com.sonyericsson.cs.ma3.common.data.ng.ProductLocator;
import com.sonyericsson.cs.ma3.common.data.ng.RequestPath;
import com.sonyericsson.cs.ma3.common.data.ng.RuntimeParameters;
import com.sonyericsson.cs.ma3.serviceclient.core.config.Identifier;

public class UrlBuilder extends AbstractServiceUrl {

	private final String serverName;
	private final Identifier serverInfo;
	private static final String strings;

	static {
		strings = decode("");
	}

	public UrlBuilder(String serverName, Identifier serverInfo) {
		// A null server name is rejected first because the constructor lower-cases it. Server info
		// may be null, in which case the filter carries no runtime parameters.
		if (serverName == null) {
			throw new IllegalArgumentException(UrlBuilder.strings);
		}
		this.serverName = serverName.toLowerCase();
		this.serverInfo = serverInfo;
	}

	public String buildUrl(String userName, String methodName,
			MethodParameters methodParams) {
		ProductLocator runtimeProductLocator =
				new ProductLocator(
						serverName, 1,
						methodName);

		FilterExpression filterExpr;
		// With server info present, the filter includes its runtime parameters, but when
		// ServiceRequests.verbose is set it is rebuilt without them. In every branch the scope is
		// STANDARD and the user name is attached.
		if (serverInfo != null) {
			final RuntimeParameters runtimeParams =
					new RuntimeParameters(
							serverInfo.getValue());
			filterExpr = FilterFactory.create(runtimeParams, FilterScope.STANDARD, userName);

			if (ServiceRequests.verbose) {
				filterExpr = FilterFactory.create(FilterScope.STANDARD, userName);
			}
		} else {
			filterExpr = FilterFactory.create(
					FilterScope.STANDARD, userName);
		}
		String path = new RequestPath(
				runtimeProductLocator, filterExpr, methodParams, false).build();

		// The path is appended directly to baseUrl, so any separator between them must already end
		// the base URL or start the path.
		return baseUrl + "" + path;
	}

	public String buildSimpleUrl(String userName) {
		// Here the user name fills the locator's method slot, and the filter is built directly,
		// with no user name and no method parameters.
		ProductLocator runtimeProductLocator =
				new ProductLocator(
						serverName, 1,
						userName);

		FilterExpression filterExpr = null;
		if (serverInfo != null) {
			RuntimeParameters runtimeParams =
					new RuntimeParameters(
							serverInfo.getValue());
			filterExpr =
					new FilterExpression(
							runtimeParams, FilterScope.STANDARD);
			if (ServiceRequests.verbose)
				filterExpr =
						new FilterExpression(FilterScope.STANDARD);
		} else {
			filterExpr = new FilterExpression(
					FilterScope.STANDARD);
		}
		String path =
				new RequestPath(runtimeProductLocator,
						filterExpr, null, false).build();

		return baseUrl + "" + path;
	}

	public String buildDataUrl(String userName, String methodName,
			MethodParameters methodParams) {
		ProductLocator runtimeProductLocator =
				new ProductLocator(
						serverName, 1,
						methodName);

		FilterExpression filterExpr;
		if (serverInfo != null) {
			final RuntimeParameters runtimeParams =
					new RuntimeParameters(
							serverInfo.getValue());
			// Same filter selection as buildUrl, but with the DATA scope; that scope is the only
			// difference between the two methods.
			filterExpr = FilterFactory.create(runtimeParams, FilterScope.DATA, userName);

			if (ServiceRequests.verbose) {
				filterExpr = FilterFactory.create(FilterScope.DATA, userName);
			}
		} else {
			filterExpr = FilterFactory.create(
					FilterScope.DATA, userName);
		}
		String path = new RequestPath(
				runtimeProductLocator, filterExpr, methodParams, false).build();

		return baseUrl + "" + path;
	}

	// Strings are stored XOR-masked with a five-value key.
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 41;
				break;
			case 1:
				key = 85;
				break;
			case 2:
				key = 59;
				break;
			case 3:
				key = 37;
				break;
			default:
				key = 24;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
