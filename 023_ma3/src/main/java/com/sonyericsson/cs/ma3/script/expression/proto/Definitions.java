/*
 * Builds the operator precedence table PRIORITY_GROUPS once, when the class is initialized, from
 * PRIORITY_CLASSES and the entries of ItemRegistry. buildGroups asks groupOf for each entry's
 * implementation class and files the entry's label under that group index. Group 0 binds tightest
 * and takes every Operator class not listed in a later group, while classes that are not Operators
 * get -1 and appear in no group.
 */
package com.sonyericsson.cs.ma3.script.expression.proto;

import com.sonyericsson.cs.ma3.a.b.b.c.a.compare.EqualityCheck;
import com.sonyericsson.cs.ma3.a.b.b.c.a.compare.IgnoreCaseEquals;
import com.sonyericsson.cs.ma3.a.b.b.c.a.compare.NumericCompare;
import com.sonyericsson.cs.ma3.a.b.b.c.a.logic.BoolCombine;
import com.sonyericsson.cs.ma3.a.b.proto.ComponentFactory;
import com.sonyericsson.cs.ma3.a.b.proto.ItemRegistry;
import com.sonyericsson.cs.ma3.operator.arithmetic.AddOperator;
import com.sonyericsson.cs.ma3.operator.arithmetic.BitwiseOperator;
import com.sonyericsson.cs.ma3.operator.arithmetic.MultiplicativeOperator;
import com.sonyericsson.cs.ma3.operator.arithmetic.SubtractOperator;
import com.sonyericsson.cs.ma3.operator.Operator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Operator binding strength. Group 0 binds tightest; each group lists the names the registry
 * gives the operators of its classes.
 */
public final class Definitions {

    private static final Class<?>[][] PRIORITY_CLASSES = {
        {Operator.class},
        {MultiplicativeOperator.class},
        {AddOperator.class, SubtractOperator.class},
        {BitwiseOperator.class},
        {NumericCompare.class},
        {EqualityCheck.class, IgnoreCaseEquals.class},
        {BoolCombine.class}
    };

    /**
     * This is filled from whatever ItemRegistry.getEntries() returns at class initialization;
     * entries added later are not seen.
     */
    public static final String[][] PRIORITY_GROUPS = buildGroups();

    private Definitions() {
    }

    private static String[][] buildGroups() {
        String[][] groups = new String[PRIORITY_CLASSES.length][];
        for (int i = 0; i < groups.length; i++) {
            List<String> names = new ArrayList<String>();
            for (ComponentFactory entry : ItemRegistry.getEntries()) {
                // A label met twice for the same group is kept once, and entries whose group is -1
                // match no index and are dropped.
                if (groupOf(entry.getImplClass()) == i && !names.contains(entry.getLabel())) {
                    names.add(entry.getLabel());
                }
            }
            groups[i] = names.toArray(new String[names.size()]);
        }
        return groups;
    }

    // Operators not named in a later group are the builtin functions and lookups: they bind tightest.
    private static int groupOf(Class<?> implClass) {
        // The loop matches the exact class and stops before index 0, so Operator.class in group 0
        // is only reached through the isAssignableFrom test below. For example,
        // MultiplicativeOperator returns 1, and an unlisted Operator subclass returns 0.
        for (int i = PRIORITY_CLASSES.length - 1; i > 0; i--) {
            if (Arrays.asList(PRIORITY_CLASSES[i]).contains(implClass)) {
                return i;
            }
        }
        if (Operator.class.isAssignableFrom(implClass)) {
            return 0;
        }
        return -1;
    }
}
