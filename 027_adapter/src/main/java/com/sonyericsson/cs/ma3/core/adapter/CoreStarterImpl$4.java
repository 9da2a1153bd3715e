package com.sonyericsson.cs.ma3.core.adapter;
