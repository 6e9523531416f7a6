/*
 * A serializable type that declares only its serialVersionUID, with no fields or methods.
 */
package com.elrivio.textile.nest.xpark.model.user;

import java.io.Serializable;

public class OfflineTrading implements Serializable {

    private static final long serialVersionUID = -6540128035749825458L;

}
