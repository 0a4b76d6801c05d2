/*
 * Lazily created singleton that maps an integer type code to a Strategy, building a new strategy
 * object on every call.
 */
package com.dalvevan.cleaner.fctn.fll.strategy;

public class StrategyFactory {
    private static StrategyFactory instance;

    public static StrategyFactory getInstance(){
        if(instance==null){
            instance = new StrategyFactory();
        }
        return instance;
    }

    /**
     * Codes 0 to 4 pick a strategy; any other code, such as -1 or 7, falls through to an
     * EmptyStrategy.
     */
    public Strategy createStrategy(int type){
        switch (type){
            case 0:
                return new EmptyStrategy();
            case 1:
                return new Fixed1000Strategy();
            case 2:
                return new Fixed500Strategy();
            case 3:
                return new Fixed333Strategy();
            case 4:
                return new Type4Strategy();
        }
        return new EmptyStrategy();
    }
}
