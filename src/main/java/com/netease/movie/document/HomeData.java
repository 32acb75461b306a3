package com.netease.movie.document;

import java.io.Serializable;
import java.util.List;

/**
 * The films and articles of the home page.
 */
public class HomeData implements Serializable {

    private List<Movie> movieList;
    private List<Article> articleList;

    public List<Movie> getMovieList() {
        return movieList;
    }

    public void setMovieList(List<Movie> movieList) {
        this.movieList = movieList;
    }

    public List<Article> getArticleList() {
        return articleList;
    }

    public void setArticleList(List<Article> articleList) {
        this.articleList = articleList;
    }
}
