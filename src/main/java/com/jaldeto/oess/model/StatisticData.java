package com.jaldeto.oess.model;

/**
 * One row of a statistics list, its values in the order the server's keys were read (e.g. number,
 * name, count or percentage). The five-value form keeps two more values that no screen reads.
 */
public class StatisticData {
    String dataOne, dataTwo, dataThree, dataFour, dataFive;

    public StatisticData(String dataOne, String dataTwo, String dataThree) {
        this.dataOne = dataOne;
        this.dataTwo = dataTwo;
        this.dataThree = dataThree;
    }

    public StatisticData(String dataOne, String dataTwo, String dataThree, String dataFour, String dataFive) {
        this(dataOne, dataTwo, dataThree);
        this.dataFour = dataFour;
        this.dataFive = dataFive;
    }

    public String getDataOne() {
        return dataOne;
    }

    public String getDataTwo() {
        return dataTwo;
    }

    public String getDataThree() {
        return dataThree;
    }
}
