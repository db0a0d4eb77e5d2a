/*
 * Holds one recommended expert as private fields with getters only; thumb and touxiang are both
 * returned raw, so the caller chooses between them.
 */
package com.weltelix.kangzhidoctor.find.bean;

/**
 * 一位推荐专家：姓名、职称、医院、科室，头像取 thumb，没有时取 touxiang
 */
public class RecommendationExpertData {
	private String name;
	private String zhicheng;
	private String yiyuan;
	private String keshi;
	private String thumb;
	private String touxiang;

	public String getName() {
		return name;
	}

	public String getZhicheng() {
		return zhicheng;
	}

	public String getYiyuan() {
		return yiyuan;
	}

	public String getKeshi() {
		return keshi;
	}

	public String getThumb() {
		return thumb;
	}

	public String getTouxiang() {
		return touxiang;
	}
}
