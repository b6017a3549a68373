/*
 * Carries nine text values tied to an employee: article number, name and type name, value type,
 * currency code, value, amount and an inactive marker. They are set once through the constructor
 * and read through getters.
 */
package com.jaldeto.oess.model;

/**
 * There are no setters and no no-argument constructor, so every instance needs all nine values up
 * front. A null for any of them is accepted and returned as is later.
 */
public class Article {
    String empno ;
    String articleno ;
    String articlename ;
    String articletypeName;
    String articleValueType ;
    String curCode ;
    String articleValue ;
    String articleAmount ;
    String inactive ;

    /**
     * Arguments follow field order, with the type name in fourth place.
     */
    public Article(String empno, String articleno, String articlename, String articletypeName , String articleValueType, String curCode, String articleValue, String articleAmount, String inactive) {

        this.empno = empno;
        this.articleno = articleno;
        this.articlename = articlename;
        this.articletypeName = articletypeName;
        this.articleValueType = articleValueType;
        this.curCode = curCode;
        this.articleValue = articleValue;
        this.articleAmount = articleAmount;
        this.inactive = inactive;
    }

    public String getArticletypeName() {
        return articletypeName;
    }

    public String getEmpno() {
        return empno;
    }

    public String getArticleno() {
        return articleno;
    }

    public String getArticlename() {
        return articlename;
    }

    public String getArticleValueType() {
        return articleValueType;
    }

    public String getCurCode() {
        return curCode;
    }

    public String getArticleValue() {
        return articleValue;
    }

    public String getArticleAmount() {
        return articleAmount;
    }

    public String getInactive() {
        return inactive;
    }
}
