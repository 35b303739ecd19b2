package com.lorneza.socketprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lorneza.app.stock.protobuf.BaseProto;
import com.lorneza.app.stock.protobuf.MsgIDProto;
import com.lorneza.app.stock.protobuf.quote.DynaOuterClass;
import com.lorneza.app.stock.protobuf.quote.Service;
import com.lorneza.data.DynaQuotation;
import com.lorneza.data.Stock;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The quote socket against a server on this machine: frames are a 4-byte length and a BaseMsg.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SocketManagerTest {
    private ServerSocket server;

    @After
    public void tearDown() throws Exception {
        SocketManager.getInstance().disconnect();
        if (server != null) {
            server.close();
        }
    }

    private static BaseProto.BaseMsg read(DataInputStream in) throws Exception {
        byte[] bytes = new byte[in.readInt()];
        in.readFully(bytes);
        return BaseProto.BaseMsg.parseFrom(bytes);
    }

    /**
     * The next frame with this message id. Requests the app registered before (the started app's
     * own quotes) are sent again on every connect, so they may come first and are passed over.
     */
    private static BaseProto.BaseMsg readNext(DataInputStream in, MsgIDProto.EnumMsgID id, String instrument) throws Exception {
        while (true) {
            BaseProto.BaseMsg msg = read(in);
            if (msg.getHead().getMsgID() != id) {
                continue;
            }
            if (instrument == null || instrument.equals(Service.RequestDyna.parseFrom(msg.getBody().getMsgData()).getInstrument())) {
                return msg;
            }
        }
    }

    private static void write(DataOutputStream out, BaseProto.BaseMsg msg) throws Exception {
        out.writeInt(msg.getSerializedSize());
        msg.writeTo(out);
        out.flush();
    }

    @Test
    public void dynaRequestIsAnsweredThroughTheCallbackAndHeartbeatsAreAnswered() throws Exception {
        server = new ServerSocket(0, 1, InetAddress.getByName("localhost"));
        server.setSoTimeout(10000);
        SocketManager.getInstance().connect("localhost", server.getLocalPort());
        SocketManager.getInstance().openConnection();
        Socket peer = server.accept();
        peer.setSoTimeout(10000);
        DataInputStream in = new DataInputStream(peer.getInputStream());
        DataOutputStream out = new DataOutputStream(peer.getOutputStream());

        Stock stock = new Stock();
        stock.market = "SH";
        stock.symbol = "600000";
        stock.exchange = "SHA";
        final AtomicReference<DynaQuotation> result = new AtomicReference<>();
        final CountDownLatch latch = new CountDownLatch(1);
        QuoteRequests.requestDyna(stock, false, false, new HandlerCallback<DynaQuotation>() {
            @Override
            protected void onSuccess(DynaQuotation data) {
                result.set(data);
                latch.countDown();
            }
        });

        BaseProto.BaseMsg request = readNext(in, MsgIDProto.EnumMsgID.Msg_Quotation_ReqDyna, "600000");
        Service.RequestDyna dyna = Service.RequestDyna.parseFrom(request.getBody().getMsgData());
        assertEquals("600000", dyna.getInstrument());
        assertEquals("SH", dyna.getMarket());
        assertEquals(Service.SubType.SubNone, dyna.getSub());

        Service.ResponseDyna response = Service.ResponseDyna.newBuilder()
                .setResult(Service.ServiceError.ErrServiceOK)
                .addDynaData(DynaOuterClass.Dyna.newBuilder().setLastPrice(10.5).setVolume(200).setAmount(2100))
                .build();
        write(out, MessageFactory.create(request.getHead().getReqID(), MsgIDProto.EnumMsgID.Msg_Quotation_RspDyna, response.toByteString()));

        assertTrue(latch.await(10, TimeUnit.SECONDS));
        assertEquals(10.5, result.get().lastPrice, 1e-9);
        assertEquals(10.5, result.get().avg, 1e-9);

        write(out, MessageFactory.create(1L, MsgIDProto.EnumMsgID.Msg_Heartbeat, com.google.protobuf.ByteString.EMPTY));
        assertEquals(MsgIDProto.EnumMsgID.Msg_Heartbeat, readNext(in, MsgIDProto.EnumMsgID.Msg_Heartbeat, null).getHead().getMsgID());
    }
}
