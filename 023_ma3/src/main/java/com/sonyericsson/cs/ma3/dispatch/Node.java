/*
 * Base of the dispatch tree: each node has a name, a kind, an optional parent, a child array, and
 * a diagnostic collection and token factory that init or copyFrom must set before addItem or
 * getContext is used. Subclasses supply getContent and getAlternate; isReference walks the
 * children's alternates, and newInstanceOf builds another node sharing the same diagnostics and
 * factory.
 */
package com.sonyericsson.cs.ma3.dispatch;

import com.sonyericsson.cs.ma3.expression.Diagnostic;
import com.sonyericsson.cs.ma3.expression.EvalException;
import com.sonyericsson.cs.ma3.model.node.reference.DefaultMarker;
import com.sonyericsson.cs.ma3.a.b.proto.TokenFactory;
import com.sonyericsson.cs.ma3.a.b.proto.Variant;

import java.util.Collection;

public abstract class Node {
    /**
     * Held by reference: init and copyFrom store the caller's collection, so addItem adds to that
     * same collection.
     */
    private Collection<Diagnostic> items;
    private final String kind;
    private final String name;
    private Node parent;
    private TokenFactory context;
    /**
     * Stays null until addChild or allocateChildren runs, so getChildren may return null.
     */
    private Node[] children = null;
    public static boolean enabled;

    public abstract Variant getContent() throws EvalException;

    public abstract Variant getAlternate() throws EvalException;

    public Node(String name, String kind) {
        this.name = name;
        this.kind = kind;
    }

    /**
     * Loads the class by name and calls its no-argument constructor, so one must exist; the result
     * must be a ValueNode or the cast fails, and it receives this node's diagnostics and factory.
     */
    protected Node newInstanceOf(Class<?> templateClass) throws Exception {
        Node templateObject = (ValueNode) Class.forName(templateClass.getName()).newInstance();
        templateObject.init(this.items, this.context);
        return templateObject;
    }

    public String getKind() {
        return this.kind;
    }

    public Node[] getChildren() {
        return this.children;
    }

    public TokenFactory getContext() {
        return this.context;
    }

    protected Node getChild(int i) {
        return this.children[i];
    }

    protected Node getParent() {
        return this.parent;
    }

    public String getName() {
        return this.name;
    }

    public void init(Collection<Diagnostic> items, TokenFactory context) {
        this.items = items;
        this.context = context;
    }

    public void copyFrom(Node other) {
        this.items = other.items;
        this.context = other.context;
    }

    /**
     * Replaces any existing children with n empty slots, meant to be filled through setChild.
     */
    protected void allocateChildren(int n) {
        this.children = new Node[n];
    }

    protected void addChild(Node child) {
        if (this.children == null) {
            this.children = new Node[]{child};
            if (ValueNode.mode == 0) {
                return;
            }
        }
        Node[] newargs = new Node[(this.children.length + 1)];
        System.arraycopy(this.children, 0, newargs, 0, this.children.length);
        newargs[this.children.length] = child;
        this.children = newargs;
    }

    /**
     * Also makes this node the child's parent; n must lie inside the allocated array.
     */
    protected void setChild(Node child, int n) {
        this.children[n] = child;
        child.setParent(this);
    }

    protected void addItem(Diagnostic diagnostic) {
        this.items.add(diagnostic);
    }

    public void setParent(Node parent) {
        this.parent = parent;
    }

    /**
     * With mode 0 the children are checked in order, returning true at the first whose alternate
     * has type DefaultMarker, and false when none has or there are no children.
     */
    public boolean isReference() throws EvalException {
        int i = 0;
        boolean useHostThrowFlag = ValueNode.mode == 0;
        loop0:
        while (true) {
            if (useHostThrowFlag) {
                if (i < getChildren().length) {
                    useHostThrowFlag = false;
                } else {
                    break loop0;
                }
            }
            if (getChild(i).getAlternate().getType() == DefaultMarker.class) {
                return true;
            }
            i++;
            useHostThrowFlag = true;
        }
        return false;
    }
}
