// Stand-in for the UC game SDK: a paid order (a payment left unpaid has none).
package cn.uc.gamesdk.info;

public class OrderInfo {
}
