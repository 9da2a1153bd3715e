package com.sonyericsson.cs.ma3.core.adapter.cache;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFilePresentation;

import java.util.Comparator;

/**
 * Compares an instance of {@link DataFilePresentation} with another
 * DataFilePresentation instance.
 * <p>
 * Details:
 * <ul>
 * <li>Difference in weight of the type: {@link DataFilePresentation#aFileTypeTag}
 * <li>Length: {@link DataFilePresentation#aFileContentLength}
 * <li>Name: {@link DataFilePresentation#aFilePresentation}
 * </ul>
 */
class PresentationComparator implements Comparator<DataFilePresentation> {

	final FileListBuilder owner;

	private PresentationComparator(FileListBuilder object) {
		this.owner = object;
	}

	@Override
	public int compare(DataFilePresentation a, DataFilePresentation b) {
		int aWeight = FileListBuilder.weightOf(owner, a.aFileTypeTag);
		int bWeight = FileListBuilder.weightOf(owner, b.aFileTypeTag);
		return (aWeight == bWeight) ? ((a.aFileContentLength == b.aFileContentLength) ? a.aFilePresentation
				.compareTo(b.aFilePresentation) : b.aFileContentLength > a.aFileContentLength ? 1 : -1) : bWeight
				- aWeight;
	}

	PresentationComparator(FileListBuilder object, PresentationComparator unused) {
		this(object);
	}
}
