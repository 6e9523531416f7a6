/*
 * A serializable type that declares only its serialVersionUID, with no fields or methods.
 */
package com.elrivio.textile.nest.xpark.model.user;

import java.io.Serializable;

public class VIPBenefit implements Serializable {
    private static final long serialVersionUID = 7898352685375044588L;
    }
