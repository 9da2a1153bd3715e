package com.sonyericsson.cs.ma3.common.data.ng;

import java.io.Serializable;

/**
 * Content the server hands out as a whole object (script lists, service content, product lists),
 * read from a content URL by an objectifier.
 */
public interface Binarifiable extends Serializable {
}
