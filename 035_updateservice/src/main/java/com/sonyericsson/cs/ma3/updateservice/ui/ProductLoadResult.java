package com.sonyericsson.cs.ma3.updateservice.ui;

/** The result of the product load worker. */
class ProductLoadResult {
}
