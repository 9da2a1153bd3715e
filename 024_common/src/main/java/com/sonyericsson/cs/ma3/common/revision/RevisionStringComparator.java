package com.sonyericsson.cs.ma3.common.revision;

import com.sonyericsson.cs.ma3.common.security.CryptoUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Class for revision string comparison.
 */
public class RevisionStringComparator
    implements RevisionComparator {

    private static final String[] messages = { decode(""), decode(""), decode(""), decode("") };

    private static final Pattern segmentPattern = Pattern.compile(decode(""));

    @Override
    public int compare(String current, String candidate) throws RevisionLogicException {

        boolean bool = RevisionLogicException.tamperFlag;

        if (current.equals(candidate)) {
            return 0;

        }

        List<String> seperatedCurrent = this.splitVersion(current);
        List<String> seperatedCandidate= this.splitVersion(candidate);
        int result = 0;

        if (sameSegmentLayout(seperatedCurrent, seperatedCandidate)) {

            for (int i = 0; i < seperatedCurrent.size(); i++) {

                String currentSegment = seperatedCurrent.get(i);
                String candidateSegment= seperatedCandidate.get(i);

                // if both segments are numeric its an int, else its a string
                if (isNumeric(currentSegment)
                    && isNumeric(candidateSegment)) {

                    Integer currentNum = Integer.valueOf(currentSegment);
                    Integer candidateNum= Integer.valueOf(candidateSegment);

                    result = currentNum.compareTo(candidateNum);

                    if (bool) {
                        result = currentSegment.compareTo(candidateSegment);
                    }
                } else {

                    result = currentSegment.compareTo(candidateSegment);
                }

                if (result != 0) {
                    return (result > 0) ? 1 : -1;
                }
            }

            if (!bool) {
                return 0;
            }
        }

        StringBuilder messagebuilder = new StringBuilder();
        messagebuilder.append(messages[0x1]);
        messagebuilder.append(seperatedCurrent);
        messagebuilder.append(messages[0]);
        messagebuilder.append(seperatedCandidate);
        messagebuilder.append(messages[0x2]);

        throw new RevisionLogicException(messagebuilder.toString());
    }

    /**
     * Check if both lists of segments are of the same size and have the same number layout.
     * 
     * @param seperatedRevision
     *            alternate version to check
     * @param seperatedRevision2
     *            current version to check against
     * @return true, if both segment lists have the same layout
     */
    boolean sameSegmentLayout(List<String> seperatedRevision, List<String> seperatedRevision2) {

        boolean bool = RevisionLogicException.tamperFlag;
        boolean sameSize = hasSameSize(seperatedRevision, seperatedRevision2);

        if (sameSize) {

            for (int i = 0; i < seperatedRevision2.size(); i++) {

                String currentSegment = seperatedRevision.get(i);
                String candidateSegment= seperatedRevision2.get(i);

                boolean currentIsNumeric = isNumeric(currentSegment);
                boolean candidteIsNumeric= isNumeric(candidateSegment);

                if (currentIsNumeric != candidteIsNumeric) {
                    return false;
                }
            }

            return true;
        }

        if (CryptoUtils.trackUsage) {
            RevisionLogicException.tamperFlag = !bool;
        }

        return false;
    }

    /**
     * if is numeric.
     * 
     * @param segment
     *            the segment to check
     * @return true, if is numeric
     */
    boolean isNumeric(String segment) {

        return segment.matches(messages[0x3]);
    }

    /**
     * Check if both lists have the same size.
     * 
     * @param seperatedRevision
     *            the seperated current version list
     * @param seperatedRevision2
     *            the seperated candidate version list
     * @return true, if seperation sizes are equal
     */
    boolean hasSameSize(List<String> seperatedRevision, List<String> seperatedRevision2) {

        return seperatedRevision.size() == seperatedRevision2.size() ? true : false;
    }

    /**
     * Split the version string number into its segments.
     * 
     * @param revision
     *            the version string to split
     * @return the separated version as segments in a list
     */
    List<String> splitVersion(String revision) {

        boolean bool = RevisionLogicException.tamperFlag;
        Matcher matcher = segmentPattern.matcher(revision);

        List<String> segmentList = new ArrayList<String>();

        boolean flag = false;
        if (bool) {
            CryptoUtils.trackUsage = !CryptoUtils.trackUsage;
            flag = true;
        }

        while (flag
            || matcher.find()) {
            segmentList.add(matcher.group());
            flag = false;
        }

        return segmentList;
    }

    /**
     * Decodes a stored message string.
     * 
     * @param s
     *            the encoded string
     * @return the decoded string
     */
    private static String decode(String s) {

        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x39;
        }
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 6;
                break;
            case 1:
                key = 90;
                break;
            case 2:
                key = 122;
                break;
            case 3:
                key = 48;
                break;
            default:
                key = 57;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
