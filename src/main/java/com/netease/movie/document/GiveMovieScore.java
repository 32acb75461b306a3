/*
 * Holds a movie id and score; setgrade stores the grade, parses it and picks a Chinese description
 * by range, which setDesc can overwrite until the next setgrade.
 */
package com.netease.movie.document;

public class GiveMovieScore {

    public String getMovieId() {
        return movieId;
    }

    public void setMovieId(String movieId) {
        this.movieId = movieId;
    }

    /**
     * 电影id
     */
    private String movieId;

    /**
     * 打分
     */
    private String grade;

    /**
     * 打分描述，由 setgrade 根据分数生成
     */
    private String desc;

    public String getgrade() {
        return grade;
    }

    public void setgrade(String grade) {
        this.grade = grade;
        // Ranges 1-2, 3-4, 5-6, 7-8 and 9-10 pick the five labels, e.g. 7 gives "7分  业界良心"; other
        // numbers leave desc unchanged, and null or non-numeric input throws NumberFormatException
        // after grade is stored.
        int score_grade = Integer.parseInt(grade);
        if (0 < score_grade && score_grade < 3) {
            desc = score_grade + "分  糟糕透顶";
        } else if (3 <= score_grade && score_grade <= 4) {
            desc = score_grade + "分  差强人意";
        } else if (4 < score_grade && score_grade <= 6) {
            desc = score_grade + "分  表现平平";
        } else if (6 < score_grade && score_grade <= 8) {
            desc = score_grade + "分  业界良心";
        } else if (8 < score_grade && score_grade <= 10) {
            desc = score_grade + "分  叹为观止";
        }
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
