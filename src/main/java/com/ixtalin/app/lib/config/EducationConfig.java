/*
 * Holds three URL strings in a single process-wide instance, which the static initializer creates
 * before any use. Callers reach it through getEducationConfig, set the URLs and read them back
 * later, and each URL stays null until it is set.
 */
package com.ixtalin.app.lib.config;

/**
 * 教育配置
 */
public class EducationConfig {

    private static EducationConfig educationConfig;

    private String songUrl;

    private String storyUrl;

    private String eduMotherUrl;

    /**
     * The private constructor and the static block together make the instance made at class load
     * the only one.
     */
    private EducationConfig() {
    }

    static {
        educationConfig = new EducationConfig();
    }

    public static EducationConfig getEducationConfig() {
        return educationConfig;
    }

    public String getSongUrl() {
        return songUrl;
    }

    public void setSongUrl(String songUrl) {
        this.songUrl = songUrl;
    }

    public String getStoryUrl() {
        return storyUrl;
    }

    public void setStoryUrl(String storyUrl) {
        this.storyUrl = storyUrl;
    }

    public String getEduMotherUrl() {
        return eduMotherUrl;
    }

    public void setEduMotherUrl(String eduMotherUrl) {
        this.eduMotherUrl = eduMotherUrl;
    }
}
