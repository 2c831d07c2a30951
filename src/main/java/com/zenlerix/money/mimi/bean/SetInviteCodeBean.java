/*
 * An empty class with no fields, so it carries no values.
 */
package com.zenlerix.money.mimi.bean;

public class SetInviteCodeBean {
}
