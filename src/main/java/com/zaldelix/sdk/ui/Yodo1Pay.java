/*
 * Connects the game's purchase requests to the Yodo1Purchase service and reports the outcomes back
 * through Yodo1GameSDK. init stores the activity and registers the shared listener. Every pay
 * overload first runs payCheck, which builds ProductData on the UI thread, has Yodo1ImpubicProtect
 * verify the payment amount, and starts the purchase only after that check succeeds. Purchase
 * results arrive at the listener, which maps result codes to paySuccess, payCancel or payFail, and
 * lost orders are reported through payLoss.
 */
package com.zaldelix.sdk.ui;

import android.app.Activity;

import com.drateno.android.sdk.callback.Yodo1PaymentLimitCallback;
import com.drateno.android.sdk.callback.Yodo1PurchaseListener;
import com.drateno.android.sdk.constants.PayType;
import com.drateno.android.sdk.exception.ProductNotFindException;
import com.drateno.android.sdk.helper.ProductData;
import com.drateno.android.sdk.open.Yodo1Game;
import com.drateno.android.sdk.open.Yodo1ImpubicProtect;
import com.drateno.android.sdk.open.Yodo1Purchase;
import com.drateno.sdk.adapter.callback.ChannelSDKCallback;
import com.drateno.sdk.adapter.callback.Yodo1ResultCallback;
import com.drateno.sdk.kit.YLog;

import java.util.List;

public class Yodo1Pay {

  /**
   * A single listener instance serves two roles: init registers it with Yodo1Purchase, and
   * payCheck calls it directly to report a missing product.
   */
  private static Yodo1PurchaseListener payListener = new Yodo1PurchaseListener() {
    @Override
    public void purchased(int result, String orderId, ProductData productData, PayType type) {
      // A null product, as passed by payCheck, is reported to the game with an empty id.
      String prodId = productData == null ? "" : productData.getProductId();
      // 1 = success, 2 = cancelled, anything else = failure
      if (result == 1) {
        Yodo1GameSDK.paySuccess(prodId);
        YLog.d("sdk通知支付成功，开始和ops校验订单... ");
        // On success, only the order id of this purchase is passed on for delivery.
        Yodo1Purchase.sendGoods(new String[] {orderId});
      } else if (result == 2) {
        YLog.d("sdk通知取消支付 ");
        Yodo1GameSDK.payCancel(prodId);
      } else {
        YLog.d("sdk通知支付失败 ");
        Yodo1GameSDK.payFail(prodId);
      }
    }

    @Override
    public void queryProductInfo(int code, List<ProductData> products) {
    }

    @Override
    public void restorePurchased(int code, List<ProductData> products) {
      YLog.d("商品恢复购买通知 ");
    }

    @Override
    public void queryMissOrder(int code, List<ProductData> orders) {
      if (orders != null && orders.size() > 0) {
        // The builder starts with the first id, and the loop begins at index 1. For orders A, B, C
        // the game receives "A,B,C", but only B and C are logged.
        StringBuilder prodList = new StringBuilder(orders.get(0).getProductId());
        for (int i = 1; i < orders.size(); i++) {
          ProductData pd = orders.get(i);
          YLog.d("queryMissOrder, product" + i + ", Id = " + pd.getProductId() + ", name = " + pd.getProductName() + ", price = " + pd.getProductPrice() + ", orderId = " + pd.getOrderId());
          prodList.append(",").append(pd.getProductId());
        }
        // payLoss is called once per batch, and not at all when the list is null or empty.
        Yodo1GameSDK.payLoss(prodList.toString());
      }
    }

    @Override
    public void inAppVerifyPurchased(int i, List<ProductData> list) {
    }

    @Override
    public void sendGoods(int i, String s) {
    }

    @Override
    public void sendGoodsFail(int i, String s) {
    }

    @Override
    public void querySubscriptions(int i, long l, List<ProductData> list) {
    }
  };

  /**
   * Must be called before any other static method here, because each of them uses mainactivity.
   */
  public static void init(Activity activity) {
    mainactivity = activity;
    Yodo1Purchase.setListener(mainactivity, payListener);
  }

  public static void payCheck(final String productId, final Runnable callback) {
    mainactivity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        ProductData data = null;
        try {
          // A ProductNotFindException leaves data null, so an unknown id takes the same path as a
          // null build result.
          data = ProductData.build(productId);
        } catch (ProductNotFindException ignored) {
        }
        if (data == null) {
          YLog.w("No ProductData");
          // Result 0 falls into the listener's failure branch, so the game gets payFail with an
          // empty product id.
          payListener.purchased(0, null, data, PayType.channel);
          return;
        }
        Yodo1ImpubicProtect.verifyPaymentAmount(data, new Yodo1PaymentLimitCallback() {
          @Override
          public void onResult(int code, String message) {
            // The purchase callback runs only when verification succeeds, and a null callback is
            // allowed.
            if (code == Yodo1ResultCallback.ResultCode.Success.value()) {
              if (callback != null) callback.run();
            } else {
              YLog.e("verifyPaymentAmount error : " + code+", "+message);
              String title = "警告";
              String btnOkTitle = "好的";
              String btnCancelTitle = "";
              switch (code) {
                // For code 4444, the game is told the payment was cancelled. Then an alert is
                // shown, and whichever button the player picks starts identity verification.
                case 4444:
                  Yodo1GameSDK.payCancel(productId); // tell the game the payment was cancelled
                  Yodo1Utils.showAlert(title, message, btnOkTitle, btnCancelTitle, "", new Yodo1Utils.AlertCallback() {
                    @Override
                    public void onResult(int index) {
                      // 开始实名认证
                      Yodo1Login.startIndentifyUser();
                    }
                  });
                  break;
                default:
                  // Every other non-success code passes the service's message, after wrapString,
                  // to the game instead of starting a purchase.
                  Yodo1GameSDK.onImpubicProtectPay(Yodo1Utils.wrapString(message)); // tell the game the payment was rejected
                  break;
              }
            }
          }
        });
      }
    });
  }

  public static void pay(final String productId, PayType payType, String extraParam) {
    payCheck(productId, new Runnable() {
      public void run() {
        Yodo1Purchase.pay(mainactivity, productId);
      }
    });
  }

  public static void pay(final String productId) {
    payCheck(productId, new Runnable() {
      public void run() {
        Yodo1Purchase.pay(mainactivity, productId);
      }
    });
  }

  /**
   * Runs the same check as the other overloads, then hands the list of pay types through to
   * Yodo1Purchase.
   */
  public static void pay(final List<PayType> paytype, final String productId) {
    payCheck(productId, new Runnable() {
      public void run() {
        Yodo1Purchase.pay(mainactivity, paytype, productId);
      }
    });
  }

  /**
   * The query is posted to the UI thread, as all calls into Yodo1Purchase here are.
   */
  public static void requestProducts() {
    mainactivity.runOnUiThread(new Runnable() {
      public void run() {
        Yodo1Purchase.queryProducts(mainactivity);
      }
    });
  }

  public static void requestProductById(String productId) {
    mainactivity.runOnUiThread(new Runnable() {
      public void run() {
        Yodo1Purchase.queryProductsById(mainactivity, "");
      }
    });
  }

  /**
   * Results are delivered asynchronously to the listener's queryMissOrder, which forwards them to
   * payLoss.
   */
  public static void queryMissorder() {
    mainactivity.runOnUiThread(new Runnable() {
      public void run() {
        Yodo1Purchase.queryMissOrder(mainactivity);
      }
    });
  }

  public static void restoreProduct() {
    mainactivity.runOnUiThread(new Runnable() {
      public void run() {
      }
    });
  }

  private static Yodo1Utils.AlertCallback quitGame = new Yodo1Utils.AlertCallback() {
    public void onResult(int index) {
      mainactivity.runOnUiThread(new Runnable() {
        public void run() {
          Yodo1Game.exit(mainactivity, new ChannelSDKCallback() {
            @Override
            public void onResult(int status, int errorCode, String params) {
              mainactivity.finish();
            }
          });
        }
      });
    }
  };

  /**
   * Set only by init and read by every other method and callback in the class.
   */
  static Activity mainactivity;
}
