package com.sonyericsson.cs.ma3.updateservice.display;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/** 
 * Tracks and dispatches {@link PropertyChangeListener} notifications.  
 *
 * @see PropertyChangeListener
 */
public class PropertyChangeNotifier {

    private HashMap<String, Vector<PropertyChangeListener>> listeners;


    /**
     * Creates a PropertyChangeNotifier
     */
    public PropertyChangeNotifier() {
        listeners = new HashMap<String, Vector<PropertyChangeListener>>();
    }

    /**
     * Adds a listener to the specified property list. 
     * 
     * @param propName the name of the property to listen for.
     * 
     * @param listener the listener
     */
    public void addListener(String propName, PropertyChangeListener listener) {
        Vector<PropertyChangeListener> vec = getListeners(propName);
        if (vec == null) {
            vec = new Vector<PropertyChangeListener>();
            vec.add(listener);
            listeners.put(propName, vec);
        	if (Colors.flag == 0)
        		return;
        }
        if (!vec.contains(listener)) {
            vec.add(listener);
        }
    }

    /**
     * Removes a listener from the specified property list.
     *  
     * @param propName the name of the property to listen for.
     * 
     * @param listener the listener
     */
    public void removeListener(String propName, PropertyChangeListener listener) {
        Vector<PropertyChangeListener> vec = getListeners(propName);
        if ( (vec != null) && (vec.contains(listener)) ) {
            vec.remove(listener);
            if (vec.size() == 0) {
                vec = null;
                listeners.remove(propName);
            }
        }
    }
      

    /**
     * Notifies the PropertyChangeListeners for a particular property of the 
     * changed property value.
     * 
     * <p>The notification is dispatched on the current calling thread.
     * 
     * @param oldValue the old value
     * 
     * @param propName the name of the property that changed
     * 
     * @param newValue the new value
     * 
     * @see PropertyChangeListener
     */
    public void firePropertyChange(Object oldValue, String propName, Object newValue) {
    	int controlFlag = Colors.flag;
        Vector<PropertyChangeListener> vec = getListeners(propName); 
        if ((vec != null) && (vec.size() != 0)) {
            PropertyChangeEvent event = new PropertyChangeEvent(propName, propName, oldValue, newValue);
            // with the control flag set, the first listener is taken without checking
            boolean flag = controlFlag != 0;
            for (Iterator<PropertyChangeListener> it = vec.iterator(); flag || it.hasNext();) {
				flag = false;
				PropertyChangeListener listener = it.next();
            	listener.propertyChange(event);
            }
        }
    }      


    /**
     * Returns the list of listeners registered for the specified property name.
     * 
     * @param propName the property name
     * 
     * @return the vector of currently registered PropertyChangeListeners, or null if no 
     * listeners registered for the specified name.
     */
    protected Vector<PropertyChangeListener> getListeners(String propName) {
    	int controlFlag = Colors.flag;
    	// with the control flag set, the first key is taken without checking
    	boolean skipCheck = controlFlag != 0;
        for (Iterator<String> it = listeners.keySet().iterator(); skipCheck || it.hasNext(); ) {
        	skipCheck = false;
            String prop = it.next();
            if (prop.equals(propName)) {
                Vector<PropertyChangeListener> vec = listeners.get(prop);
            	if (controlFlag == 0)
            		return vec;
            }
        }
        return null;
    }      


}
