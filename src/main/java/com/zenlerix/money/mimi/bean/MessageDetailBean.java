/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package com.zenlerix.money.mimi.bean;

public class MessageDetailBean {
}
