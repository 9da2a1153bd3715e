/*
 * Pairs a template name with its template text on top of DataObject's bookkeeping fields. Both
 * fields can still be changed through the setters.
 */
package com.sonyericsson.cs.ma3.common.data.admin;

/**
 * DataAvailScriptListTemplate (AvailScriptListTemplate = AST): a named template of available
 * scripts.
 * 
 */
public class DataAvailScriptListTemplate extends DataObject
{
    private static final long serialVersionUID = 1L;

    private String aName;

    private String aTemplate;

    /**
     * The full constructor passes id, parent id, timestamps and notes straight to DataObject, then
     * stores the name and the template.
     */
    public DataAvailScriptListTemplate(final long id, final long parentId,
            final long lastUpdated, final long lastUpdatedById, final String notes,
            final String name, final String template)
    {
        super(id, parentId, lastUpdated, lastUpdatedById, notes);
        this.aName = name;
        this.aTemplate = template;
    }

    public DataAvailScriptListTemplate(final String name, final String template)
    {
        // The short form passes only 1 to the one-argument DataObject constructor, which sets the
        // other inherited fields.
        super(1);
        this.aName = name;
        this.aTemplate = template;
    }

    public String getName()
    {
        return this.aName;
    }

    public String getTemplate()
    {
        return this.aTemplate;
    }

    public void setName(String name)
    {
        this.aName = name;
    }

    public void setTemplate(String template)
    {
        this.aTemplate = template;
    }
}
