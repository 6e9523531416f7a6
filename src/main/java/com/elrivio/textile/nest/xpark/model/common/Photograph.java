/*
 * Pairs an absolute and a relative location for one photo; the setters store null as an empty
 * string.
 */
package com.elrivio.textile.nest.xpark.model.common;

import java.io.Serializable;

public class Photograph implements Serializable{

	private static final long serialVersionUID = 2727726942716875501L;
	
	private String absolute = "";
	private String relative = "";
	
	public Photograph(String absolute,String relative){
		this.absolute = absolute;
		this.relative = relative;
	}
	
	public Photograph(){
		// The two-argument constructor assigns fields directly, without the setters' null check,
		// so after new Photograph() both getters return null until a setter runs.
		this(null,null);
	}
	
	public String getAbsolute() {
		return absolute;
	}
	public void setAbsolute(String absolute) {
		if (absolute == null){
			this.absolute = "";
		}else{
			this.absolute = absolute;
		}
	}
	public String getRelative() {
		return relative;
	}
	public void setRelative(String relative) {
		if (relative == null){
			this.relative = "";
		}else{
			this.relative = relative;
		}
	}
}
