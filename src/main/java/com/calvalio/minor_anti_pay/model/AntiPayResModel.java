package com.calvalio.minor_anti_pay.model;

import com.calvalio.base.model.BaseResModel;

/** The can-pay reply: code "0" lets the pay through; otherwise the messages say why not. */
public class AntiPayResModel extends BaseResModel {
}
