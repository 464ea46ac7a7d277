// Stand-in for the app's backend, which can't be had here: the same JSON POSTs, answered in
// BaseResponse's form from state held in memory. The SMS gateway is stood in for too: a code
// is printed, not sent.
//   node stubs/backend.js [port, 8080 if none] [credit a new user starts with, 0 if none]
const http = require('http');

const port = Number(process.argv[2] || 8080);
const startCredit = Number(process.argv[3] || 0);

// The catalogue: services to order (link_type 6001 asks for a user name, others for a link),
// credit packages to buy, the credit a watched video earns and the promo codes.
const orders = [
  {id: 1, type: 0, service_id: 101, quantity: 100, credit: 100, link_type: 6001},
  {id: 2, type: 0, service_id: 101, quantity: 500, credit: 450, link_type: 6001},
  {id: 3, type: 1, service_id: 102, quantity: 100, credit: 50, link_type: 6002},
  {id: 4, type: 2, service_id: 103, quantity: 1000, credit: 80, link_type: 6002},
  {id: 5, type: 3, service_id: 104, quantity: 500, credit: 60, link_type: 6001},
];
const products = [
  {id: 1, quantity: 100, header: '100 Kredi', price: 9.99, old_price: 14.99, sku_id: 'sku_kredi1'},
  {id: 2, quantity: 250, header: '250 Kredi', price: 19.99, old_price: 29.99, sku_id: 'sku_kredi2'},
  {id: 3, quantity: 500, header: '500 Kredi', price: 34.99, old_price: 49.99, sku_id: 'sku_kredi3'},
  {id: 4, quantity: 1000, header: '1000 Kredi', price: 59.99, old_price: 89.99, sku_id: 'sku_kredi4'},
];
const videoReward = 10;
const saleCodes = {HOSGELDIN: 50, PROK100: 100};

const users = [];
const history = [];

const refuse = (message) => ({success: false, message});
const userById = (id) => users.find((u) => String(u.id) === String(id));
const userByDevice = (device) => users.find((u) => u.device_id === device);
const publicUser = (u) => ({id: String(u.id), credit: String(u.credit), device_id: u.device_id, isVerify: u.isVerify});
const now = () => new Date().toISOString().slice(0, 19).replace('T', ' ');

const routes = {
  'checkID.php': ({device_id}) => {
    if (!device_id) return refuse('Cihaz kimliği alınamadı.');
    let user = userByDevice(device_id);
    if (!user) {
      user = {id: users.length + 1, credit: startCredit, device_id, isVerify: '0', codes: []};
      users.push(user);
    }
    return {success: true, user: publicUser(user)};
  },
  'sendVerify.php': ({user_id, phone}) => {
    const user = userById(user_id);
    if (!user) return refuse('Kullanıcı bulunamadı.');
    if (!/^\d{10}$/.test(String(phone))) return refuse('Telefon numarası 10 haneli olmalıdır.');
    user.code = String(1000 + Math.floor(Math.random() * 9000));
    console.log(`SMS to ${phone}: ${user.code}`);
    return {success: true};
  },
  'checkVerify.php': ({user_id, code}) => {
    const user = userById(user_id);
    if (!user || !user.code || String(code) !== user.code) return refuse('Doğrulama kodu yanlış.');
    user.isVerify = '1';
    return {success: true};
  },
  'getOrders.php': () => ({success: true, orders, products}),
  'api/api.php': ({device_id, url, order_id}) => {
    const user = userByDevice(device_id);
    const order = orders.find((o) => o.id === Number(order_id));
    if (!user || !order) return refuse('Sipariş bulunamadı.');
    if (user.credit < order.credit) return refuse('Yetersiz Kredi!');
    user.credit -= order.credit;
    history.push({id: history.length + 1, device_id, service_id: order.service_id, quantity: order.quantity,
      user_id: user.id, url, datetime: now()});
    return {success: true};
  },
  'checkHistory.php': ({user_id}) => ({success: true, history: history.filter((h) => String(h.user_id) === String(user_id))}),
  'getReward.php': () => ({success: true, reward: String(videoReward)}),
  'addPurchase.php': ({user_id, quantity}) => {
    const user = userById(user_id);
    if (!user || !(Number(quantity) > 0)) return refuse('Satın alma eklenemedi.');
    user.credit += Number(quantity);
    return {success: true};
  },
  'saleCode.php': ({user_id, code}) => {
    const user = userById(user_id);
    const key = String(code).toUpperCase();
    if (!user) return refuse('Kullanıcı bulunamadı.');
    if (!saleCodes[key]) return refuse(`"${code}" geçerli bir kod değil.`);
    if (user.codes.includes(key)) return refuse(`"${code}" kodunu zaten kullandınız.`);
    user.codes.push(key);
    user.credit += saleCodes[key];
    return {success: true, message: `"${code}" kodu ile ${saleCodes[key]} kredi eklendi.`};
  },
};

http.createServer((req, res) => {
  let body = '';
  req.on('data', (chunk) => body += chunk);
  req.on('end', () => {
    const route = routes[req.url.replace(/^\/+/, '').split('?')[0]];
    let reply;
    try {
      reply = route ? route(JSON.parse(body || '{}')) : refuse('Bilinmeyen istek.');
    } catch (e) {
      reply = refuse('İstek okunamadı.');
    }
    res.writeHead(route ? 200 : 404, {'Content-Type': 'application/json; charset=utf-8'});
    res.end(JSON.stringify(reply));
  });
}).listen(port, '127.0.0.1', () => console.log(`backend stand-in on http://127.0.0.1:${port}/`));
