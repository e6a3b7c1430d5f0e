/*
 * Repository contract for reading the stored levels and saving a score string.
 */
package com.garbenix.gaming.mvp.repos;

import com.garbenix.gaming.models.Level;

import java.util.List;

public interface IAppRepo {


    List<Level> getAllMyEventsList();


    boolean saveScore(String score);
}
