package com.solrano.sqlt.dyzj.detail;

/**
 * toolBar常量
 */
public class TK {
}
