/*
 * Builds a Result that lists the file names and total content length of a remote script's
 * presentations. createResult loads the presentations through the provider and keeps those whose
 * result code is 1. It sorts them with PresentationComparator, which reads type weights from this
 * builder through the static weightOf bridge, and then gathers names and lengths. A failed fetch
 * is logged and gives null.
 */
package com.sonyericsson.cs.ma3.core.adapter.cache;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFilePresentation;
import com.sonyericsson.cs.ma3.core.adapter.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.core.model.Result;
import com.sonyericsson.cs.ma3.serviceclient.scripts.RemoteScript;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class FileListBuilder {

	private static Logger logger;

	private final FilePresentationProvider fetcher;
	/**
	 * Type-tag weights used for ordering; any tag not in the map weighs 0. It is filled from the
	 * decoded string table, which the static initializer sets before any constructor can run.
	 */
	private Map<String, Integer> typeWeights;
	private static final String[] strings;

	public FileListBuilder() {
		this.fetcher = new FilePresentationProvider();
		this.typeWeights = new HashMap<String, Integer>();
		// The tag at strings[1] ranks above the other two listed tags, with weight 2 against 1.
		typeWeights.put(strings[1], 2);
		typeWeights.put(strings[0], 1);
		typeWeights.put(strings[2], 1);
	}

	Result createResult(RemoteScript serviceSession) {
		try {
			DataFilePresentation[] presentations = fetcher.loadPresentations(serviceSession);
			ArrayList<String> fileNames = new ArrayList<String>();
			// Sum of aFileContentLength over every successful presentation, including those whose
			// name is skipped below.
			long length = 0;
			List<DataFilePresentation> successful = filterSuccessful(presentations);
			sortPresentations(successful);
			for (DataFilePresentation dataFilePresentation : successful) {
				// A presentation with an empty aFilePresentation adds no name, but its length
				// still counts. For example, lengths 10 and 5 with the second unnamed give one
				// name and a length of 15.
				if (!dataFilePresentation.aFilePresentation.equals("")) {
					String fileName = com.sonyericsson.cs.ma3.serviceclient.core.presentation.PresentationUtils.getFileName(dataFilePresentation);
					if (fileName != null && fileName.length() > 0) {
						fileNames.add(fileName);
					}
				}
				length += dataFilePresentation.aFileContentLength;
			}
			return new Result(fileNames.toArray(new String[fileNames.size()]), length);
		} catch (FetchException e) {
			logger.error(ErrorCodes.EC_B5_00B, strings[3] + e.getMessage(), e);
		}

		// Reached only when loading failed, so callers get null rather than an empty Result.
		return null;
	}

	protected List<DataFilePresentation> filterSuccessful(DataFilePresentation[] presentations) {
		List<DataFilePresentation> filtered = new ArrayList<DataFilePresentation>(presentations.length);
		for (DataFilePresentation presentation : presentations) {
			// Only result code 1 counts as successful; all other presentations are dropped before
			// sorting and summing.
			if (presentation.aResultCode == 1) {
				filtered.add(presentation);
			}
		}
		return filtered;
	}

	protected void sortPresentations(List<DataFilePresentation> presentations) {
		// Sorts the list in place: higher type weight first, then larger content length, then name
		// ascending. For example, a weight-2 file comes before a weight-1 file whatever their
		// sizes.
		Collections.sort(presentations, new PresentationComparator(this, null));
	}

	private int weightOf(String typeTag) {
		Integer weight = typeWeights.get(typeTag);
		// A tag missing from the map, including null, gives weight 0 instead of failing on
		// unboxing.
		return (weight != null) ? weight : 0;
	}

	// Decodes the string table and sets up the logger
	static {
		String[] decoded = new String[4];
		String[] target = decoded;
		int index = 0;
		String encoded = "";
		int step = -1;
		outer: while (true) {
			int currentStep = step;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int position = 0;
			int remaining = length;
			char[] buffer = chars;
			int state;
			if (length == 1) {
				state = 0;
			} else {
				state = 1;
			}
			while (true) {
				if (state == 0) {
					char[] work = buffer;
					int offset = position;
					while (true) {
						char original = work[offset];
						int key;
						// Each char is XORed with one of five keys, picked by its position mod 5.
						switch (position % 5) {
							case 0:
								key = 42;
								break;
							case 1:
								key = 102;
								break;
							case 2:
								key = 21;
								break;
							case 3:
								key = 122;
								break;
							default:
								key = 121;
								break;
						}
						work[offset] = (char) (original ^ key);
						position++;
						if (remaining != 0) {
							break;
						}
						work = buffer;
						offset = remaining;
					}
					state = 1;
					continue;
				}
				if (remaining <= position) {
					// After all chars are processed, the value is stored at the current index. The
					// steps run -1, 0, 1, 2 and fill indices 0, 1, 2, 3 in that order.
					String value = new String(buffer).intern();
					switch (currentStep) {
						case 0:
							target[index] = value;
							target = decoded;
							index = 2;
							encoded = "";
							step = 1;
							continue outer;
						case 1:
							target[index] = value;
							target = decoded;
							index = 3;
							encoded = "";
							step = 2;
							continue outer;
						case 2:
							target[index] = value;
							// strings and logger are assigned only at the last step, so both are
							// set before any instance exists.
							strings = decoded;
							logger = LoggerFactory.getLogger();
							break outer;
						default:
							target[index] = value;
							target = decoded;
							index = 1;
							encoded = "";
							step = 0;
							continue outer;
					}
				}
				state = 0;
			}
		}
	}

	/**
	 * Static bridge that lets PresentationComparator reach the private instance weightOf.
	 */
	static int weightOf(FileListBuilder object, String string) {
		return object.weightOf(string);
	}
}
