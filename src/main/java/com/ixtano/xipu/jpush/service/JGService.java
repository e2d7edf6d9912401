/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.ixtano.xipu.jpush.service;

public class JGService{}
