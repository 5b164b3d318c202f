// Stand-in for the Getui command result message (no commands are sent here).
package com.igexin.sdk.message;

public class GTCmdMessage {
}
