/*
 * Pairs a script id with a domain id as one value key; two keys are equal only when both ids
 * match, so it can key hash maps and sets.
 */
package com.sonyericsson.cs.ma3.core.model;

/**
 * Identifies a script in its domain.
 */
public final class ScriptDomainKey {

    private final long scriptId;

    private final long domainId;

    public ScriptDomainKey(final long scriptId, final long domainId) {
        this.scriptId = scriptId;
        this.domainId = domainId;
    }

    /** @return the script's id */
    public long getId() {
        return scriptId;
    }

    public long getDomainId() {
        return domainId;
    }

    @Override
    public boolean equals(final Object obj) {
        if (!(obj instanceof ScriptDomainKey)) {
            return false;
        }
        final ScriptDomainKey other = (ScriptDomainKey) obj;
        return scriptId == other.scriptId && domainId == other.domainId;
    }

    @Override
    public int hashCode() {
        // Folds each long into an int by XOR of its high and low halves, then gives script times
        // 31 plus domain, matching equals.
        return (int) (scriptId ^ (scriptId >>> 32)) * 31 + (int) (domainId ^ (domainId >>> 32));
    }

    @Override
    public String toString() {
        return scriptId + "/" + domainId;
    }
}
