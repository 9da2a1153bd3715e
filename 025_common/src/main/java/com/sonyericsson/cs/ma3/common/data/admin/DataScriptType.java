package com.sonyericsson.cs.ma3.common.data.admin;

/**
 * Class encapsulating a script type entity
 * 
 *
 */
public class DataScriptType extends DataObject {
    /**
     * The <code>serialVersionUID</code> is the key that is used to validate different versions of
     * the DataObject. It is subsequently used to ensure that a loaded Script contains valid
     * DataObject implementations.
     */
    private static final long serialVersionUID = 1L;

    public String aName;
    public String aDescription;
    /**
     * The tag is unique per script type and is how a type can be picked out apart from its name.
     */
    public String aTag;

    /**
     * Constructs an instance of a <code>DataScriptType</code> object, assigning all attributes
     * in the provided arguments. All arguments may be <code>null</code>, but a set
     * representation of the domain structure of the database must be set in order to make this
     * <code>DataObject</code> available for other users than profile id = 1.
     * 
     * @param aId
     *        the primary key for the attribute object.
     *        If aId is 0, Hibernate must initialize this attribute.
     * @param aVisibleInDomainId
     *        the domain where this object is immediately visible in.
     * @param aLastUpdated
     *        milliseconds after Jan 1 1970.
     * @param aLastUpdatedById
     *        the profile id of the last user that updated this
     *        <code>DataObject</code>.
     * @param aOwnerString
     *        a string representation label of the ownership domain.
     * @param aName
     *        the script type name.
     * @param aDescription
     *        the script type description.
     * @param aTag
     *        the tag for the attribute type, unique for each type.
     */
    public DataScriptType(final long aId,
			  final long aVisibleInDomainId,
			  final long aLastUpdated,
			  final long aLastUpdatedById,
			  final String aOwnerString,
			  final String aName,
			  final String aDescription,
			  final String aTag) {
        // Without a visible-in domain, the object is available only to profile id 1.
        super(aId, aVisibleInDomainId, aLastUpdated, aLastUpdatedById, aOwnerString);

        this.aName = aName;
        this.aDescription = aDescription;
        this.aTag = aTag;
    }
}
