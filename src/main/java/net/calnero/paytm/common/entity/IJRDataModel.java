package net.calnero.paytm.common.entity;

import java.io.Serializable;

public interface IJRDataModel extends Serializable {
}
