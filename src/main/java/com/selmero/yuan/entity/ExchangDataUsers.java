/*
 * Same income and credits fields as ExchangeListDataUsers, under another type name.
 */
package com.selmero.yuan.entity;

public class ExchangDataUsers extends ExchangeListDataUsers {
}
