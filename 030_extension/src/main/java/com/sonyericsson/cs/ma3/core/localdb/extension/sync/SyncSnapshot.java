/*
 * Holds a revision number and a map of named configuration attributes for one sync. isSynced
 * treats any positive revision as in sync. getFileSynchs builds a fresh map of only the file-type
 * attributes, under the same keys.
 */
package com.sonyericsson.cs.ma3.core.localdb.extension.sync;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataConfigurationAttribute;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileAttribute;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynch;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SyncSnapshot extends SyncState {
    
    /**
     * Starts at 0, so a fresh snapshot reports not synced; negative values also count as not
     * synced.
     */
    private long revision;
    private Map<String, DataConfigurationAttribute> attributes;
    
    @Override
    public boolean isSynced() {
        // For example, revision 1 is synced, while 0 or -1 is not.
        return revision > 0;
    }
    
    public long getRevision() {
        return revision;
    }
    
    public void setRevision(long revision) {
        this.revision = revision;
    }
    
    public Map<String, DataConfigurationAttribute> getAttributes() {
        return attributes;
    }
    
    public void setAttributes(Map<String, DataConfigurationAttribute> attributes) {
        // Stores the caller's own map, so later changes to it show in getAttributes and
        // getFileSynchs.
        this.attributes = attributes;
    }
    
    public Map<String, DataFileSynch> getFileSynchs() {
        // A new map is built on every call, so changing the result does not affect attributes. If
        // attributes was never set, the next line throws NullPointerException.
        Map<String, DataFileSynch> synchs = new HashMap<String, DataFileSynch>();
        Iterator<Map.Entry<String, DataConfigurationAttribute>> attributeIterator = attributes.entrySet().iterator();
        
        while (attributeIterator.hasNext()) {
            Map.Entry<String, DataConfigurationAttribute> attributeEntry = attributeIterator.next();
            
            // Values that are not a DataFileAttribute, null included, are skipped; a map with one
            // file attribute and one plain attribute yields a single entry.
            if (attributeEntry.getValue() instanceof DataFileAttribute) {
                DataFileAttribute dataFileAttribute = (DataFileAttribute)attributeEntry.getValue();
                synchs.put(attributeEntry.getKey(), dataFileAttribute.getAttributeValue());
            }
        }
        return synchs;
    }
    
}
