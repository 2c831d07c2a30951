package com.zenlerix.money.mimi.bean;

/**
 * 谁看过我，审核记录Bean
 */
public class WhoHaveIseeBean {
}
