/*
 * Plain holder for an error code, error text, open id, transaction and extra message.
 */
package com.norrovex.game.model.event;

public class MiniProgramEvent {
    public int errCode;
    public String errStr;
    public String openId;
    public String transaction;
    public String extMsg;
}
