package com.sonyericsson.cs.registry;

/**
 * The WinRegistryEditorFactory.getRegistryEditor() method is used to obtain a
 * WinRegistryEditor object. @see WinRegistryEditor
 */
@com.sonyericsson.cs.generic.annotations.Keep
public class WinRegistryEditorFactory {

    private static final Object lock = new Object();

	/** Singleton instance of the WinRegistryEditor. */
    private static WinRegistryEditor editor = null;

    public static int flag;

    private WinRegistryEditorFactory() {
	}

	/**
	 * Returns the shared editor, creating it on first use.
	 */
	public static WinRegistryEditor getRegistryEditor() {
		synchronized (lock) {
			if (null == editor) {
				editor = new WinRegistryEditorImpl();
			}
		}
		return editor;
	}

}
