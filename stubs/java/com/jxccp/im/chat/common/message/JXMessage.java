// Stand-in for the JX customer-service IM SDK: base of a chat message.
package com.jxccp.im.chat.common.message;

import java.io.Serializable;

public abstract class JXMessage implements Serializable {
}
