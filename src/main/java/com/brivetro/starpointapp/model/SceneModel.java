/*
 * Groups a scene id, a target image name and how-to-play text, all strings starting as null, and
 * is Serializable so it is written out inside a serialized OfferModel.
 */
package com.brivetro.starpointapp.model;

import java.io.Serializable;

public class SceneModel implements Serializable {
	/**
	 * Fixed stream identifier for serialized scenes.
	 */
	private static final long serialVersionUID = -5039828938776054394L;
	
	private String sceneId = null;
	private String targetImageName = null;
	private String howToPlay = null;
	
	public String getSceneId() {
		return sceneId;
	}
	public void setSceneId(String sceneId) {
		this.sceneId = sceneId;
	}
	public String getTargetImageName() {
		return targetImageName;
	}
	public void setTargetImageName(String targetImageName) {
		this.targetImageName = targetImageName;
	}
	public String getHowToPlay() {
		return howToPlay;
	}
	public void setHowToPlay(String howToPlay) {
		this.howToPlay = howToPlay;
	}
}
